/*
 * Describes one class as a flat set of values: id, name, head image text, instructors, student
 * counts, unpaid count and unpaid amount. Each accessor reads or writes one field directly, with
 * no validation and no derived values.
 */
package com.welreno.gongjiangyun.entity;

public class ClassManage {

    private int classId;
    private String className;
    /**
     * None of these int counts is checked against another, so, for example, leaveCount plus
     * atSchoolCount need not equal stuCount.
     */
    private int stuCount;
    private String classHeadImg;
    private String instructors;
    private int leaveCount;
    private int atSchoolCount;
    private int unpaidCount;
    /**
     * A binary double, so decimal sums are approximate: adding 0.1 and 0.2 gives
     * 0.30000000000000004. This matters if the amount is totalled or compared exactly.
     */
    private double unpaidMoney;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStuCount() {
        return stuCount;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public String getClassHeadImg() {
        return classHeadImg;
    }

    public void setClassHeadImg(String classHeadImg) {
        this.classHeadImg = classHeadImg;
    }

    public String getInstructors() {
        return instructors;
    }

    public void setInstructors(String instructors) {
        this.instructors = instructors;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getAtSchoolCount() {
        return atSchoolCount;
    }

    public void setAtSchoolCount(int atSchoolCount) {
        this.atSchoolCount = atSchoolCount;
    }

    public int getUnpaidCount() {
        return unpaidCount;
    }

    public void setUnpaidCount(int unpaidCount) {
        this.unpaidCount = unpaidCount;
    }

    public double getUnpaidMoney() {
        return unpaidMoney;
    }

    public void setUnpaidMoney(double unpaidMoney) {
        this.unpaidMoney = unpaidMoney;
    }
}
