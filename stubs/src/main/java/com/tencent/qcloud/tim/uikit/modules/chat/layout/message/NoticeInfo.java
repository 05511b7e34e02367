// Stand-in for TUIKit (never published; the app's copy is customised): a school notice sent as a custom IM message (JSON).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

public class NoticeInfo {
    private String url;
    private String notificationHeading;
    private String schoolName;
    private long createTime;

    public String getUrl() {
        return url;
    }

    public String getNotificationHeading() {
        return notificationHeading;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
