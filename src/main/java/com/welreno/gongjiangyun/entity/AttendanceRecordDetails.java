/*
 * One entry or exit record of a student, carrying class, photo, gender, place and time, plus an
 * attendance code and its display text.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 一条出入记录；attendance "2" 为可改为正常的异常状态
 */
public class AttendanceRecordDetails {

    private int id;
    /**
     * These boxed ids, unlike the int id, can be null when the record has no student or class
     * value.
     */
    private Integer studentId;
    private Integer studentClassId;
    private String studentClassName;
    private String studentName;
    private String studentHeadImg;
    private String studentGender;
    private String bflagStr;// 进/出
    private String locale;
    private String localeTime;
    /**
     * Raw status code, compared as a string such as "2"; attendanceStr holds the matching text to
     * show.
     */
    private String attendance;
    private String attendanceStr;

    public int getId() {
        return id;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public Integer getStudentClassId() {
        return studentClassId;
    }

    public String getStudentClassName() {
        return studentClassName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public String getStudentGender() {
        return studentGender;
    }

    public String getBflagStr() {
        return bflagStr;
    }

    public String getLocale() {
        return locale;
    }

    public String getLocaleTime() {
        return localeTime;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getAttendanceStr() {
        return attendanceStr;
    }
}
