/*
 * Read-only row of one student's attendance record: record id, student id, name and class. The int
 * ids read as 0 when never set.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 考勤活动中一名学生的签到记录
 */
public class kqRecordList {

    private int id;
    private int studentId;
    private String studentName;
    private String className;

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }
}
