/*
 * Notice record holding a heading, content and read status, each with a getter and setter.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 通知公告(getStuNotice/geTeaNotice 的 records)
 */
public class Notice {
    private String notificationHeading;
    private String notificationContent;
    /**
     * Stored as a String, so "0" is matched by string equality, not numerically; the field is null
     * if never set.
     */
    private String readStatus;//"0" 未读

    public String getNotificationHeading() {
        return notificationHeading;
    }

    public void setNotificationHeading(String notificationHeading) {
        this.notificationHeading = notificationHeading;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
