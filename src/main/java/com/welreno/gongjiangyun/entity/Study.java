/*
 * Read-only record for one study item, with getters only. Several codes are kept as strings, so
 * checks on course type or room type compare text, e.g. "0".equals(getCourseType()).
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学习记录/学习组课程(StudyList 的 records、liveRecords)
 */
public class Study {
    private String courseId;
    private String courseType;//课程类型 0直播 4线下 ...
    private String courseName;
    /**
     * liveTital and courseName are separate fields, and neither is filled from the other here.
     */
    private String liveTital;//标题
    private String pics;//封面
    private String courseTypeName;
    private String courseSubHead;//直播为时间文字，其他为学习进度
    private String courseStatus;
    private String startTime;
    /**
     * An int flag: 1 means signed in, and any other value, including the default 0 when never set,
     * does not.
     */
    private int isSignUp;//1 已签到
    private String roomType;//1 保利威直播
    private String polyvLiveChannelId;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLiveTital() {
        return liveTital;
    }

    public String getPics() {
        return pics;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public String getCourseSubHead() {
        return courseSubHead;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getIsSignUp() {
        return isSignUp;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getPolyvLiveChannelId() {
        return polyvLiveChannelId;
    }
}
