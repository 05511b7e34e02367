/*
 * One student's month of attendance: profile fields plus six lists of AttendanceRecord, one for
 * each outcome, so a screen can show the entries behind each outcome separately.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 学生一个月的考勤统计，按在课、迟到、早退、缺课、缺寝、请假分组
 */
public class AttendanceStudentStatistics {

    /**
     * Photo reference for the student header; gender beside it is a string code rather than a
     * boolean.
     */
    private String headImg;
    private String gender;// "1" 男
    private String studentName;
    private String className;
    private List<AttendanceRecord> inClassList;
    private List<AttendanceRecord> lateList;
    private List<AttendanceRecord> leaveEarlyList;
    private List<AttendanceRecord> missClassList;
    private List<AttendanceRecord> attendanceList;// 缺寝
    private List<AttendanceRecord> leaveList;

    public String getHeadImg() {
        return headImg;
    }

    public String getGender() {
        return gender;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public List<AttendanceRecord> getInClassList() {
        return inClassList;
    }

    public List<AttendanceRecord> getLateList() {
        return lateList;
    }

    public List<AttendanceRecord> getLeaveEarlyList() {
        return leaveEarlyList;
    }

    public List<AttendanceRecord> getMissClassList() {
        return missClassList;
    }

    public List<AttendanceRecord> getAttendanceList() {
        return attendanceList;
    }

    public List<AttendanceRecord> getLeaveList() {
        return leaveList;
    }
}
