/*
 * One row of the attendance list, read-only and Serializable.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 考勤活动列表项；initiatingStatus "1" 草稿，"2" 已发布
 */
public class KqListInfo implements Serializable {

    private int id;
    private String name;
    private String checkDate;
    private String sponsor;
    /**
     * Text, so compare it with "1" or "2"; no other values are defined here.
     */
    private String initiatingStatus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getInitiatingStatus() {
        return initiatingStatus;
    }
}
