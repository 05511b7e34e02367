/*
 * Read-only pair of a teacher id and a display name; nothing in the class assigns either field.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 可审批请假的老师
 */
public class LeaveTeacher {
    private int teacherId;
    private String teacherName;

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
