/*
 * One attendance entry in a student's monthly statistics, with type, check id, date and time;
 * studyCheckId is a primitive int, so an unset id reads as 0.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学生月统计中的一条考勤记录，type "2" 为宿舍出入记录
 */
public class AttendanceRecord {

    private String type;
    private int studyCheckId;
    private String checkDate;
    private String checkTime;

    public String getType() {
        return type;
    }

    public int getStudyCheckId() {
        return studyCheckId;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getCheckTime() {
        return checkTime;
    }
}
