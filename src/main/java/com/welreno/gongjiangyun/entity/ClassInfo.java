/*
 * Holds per-class attendance counts for one lesson plus the selection state used when picking
 * classes for attendance. The counts are read-only here. Only selectStatus and countDesc have
 * setters, so those two are the values that can change after the object is built.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 班级：课堂考勤的各项人数，以及考勤选班时的选择状态（0 未选，1 全班，2 部分学生）
 */
public class ClassInfo {

    private int classId;
    private String className;
    /**
     * Differs from studentNum below: this is the class size, while that one is the expected
     * attendance.
     */
    private int stuNum;// 班级人数
    private int studentNum;// 应到
    private int inClassNum;// 在课
    private int lateNum;// 迟到
    private int leaveEarlyNum;// 早退
    private int missClassNum;// 缺课
    private int leaveNum;// 请假
    /**
     * An int field, so it starts at 0 (not selected) until set.
     */
    private int selectStatus;
    /**
     * Nothing here derives it from the counts; whoever calls setCountDesc decides its text.
     */
    private String countDesc;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getStuNum() {
        return stuNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public int getInClassNum() {
        return inClassNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public int getLeaveEarlyNum() {
        return leaveEarlyNum;
    }

    public int getMissClassNum() {
        return missClassNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public String getCountDesc() {
        return countDesc;
    }

    public void setCountDesc(String countDesc) {
        this.countDesc = countDesc;
    }
}
