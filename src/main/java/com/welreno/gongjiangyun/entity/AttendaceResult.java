/*
 * Read-only record of a submitted class attendance: course, class, check type, place, date, remark
 * and the students involved. It is Serializable so it can travel in a Bundle, which also requires
 * every StuInfo in studentDtoList to be serializable.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提交课堂考勤后返回的记录，经 Bundle 传给结果页
 */
public class AttendaceResult implements Serializable {

    private String courseName;
    private String className;
    private String checkTypeName;
    private String address;
    private String checkDate;
    private String remark;
    private List<StuInfo> studentDtoList;

    public String getCourseName() {
        return courseName;
    }

    public String getClassName() {
        return className;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public String getAddress() {
        return address;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getRemark() {
        return remark;
    }

    public List<StuInfo> getStudentDtoList() {
        return studentDtoList;
    }
}
