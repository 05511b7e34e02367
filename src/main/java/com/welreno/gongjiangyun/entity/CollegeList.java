/*
 * One row of per-college figures: id, name, and major and student counts as ints, plus three
 * further figures held as untyped Objects. Accessors only store and return fields.
 */
package com.welreno.gongjiangyun.entity;

public class CollegeList {

    private int collegeId;
    private String collegeName;
    private int majorCount;
    private int studentCount;
    /**
     * These three fields are Objects, so they default to null and can hold any type, such as a
     * number or text, and readers must check the runtime type. The int fields, by contrast,
     * default to 0.
     */
    private Object lossStuCount;
    private Object lossRate;
    private Object payRate;

    public int getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public int getMajorCount() {
        return majorCount;
    }

    public void setMajorCount(int majorCount) {
        this.majorCount = majorCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public Object getLossStuCount() {
        return lossStuCount;
    }

    public void setLossStuCount(Object lossStuCount) {
        this.lossStuCount = lossStuCount;
    }

    public Object getLossRate() {
        return lossRate;
    }

    public void setLossRate(Object lossRate) {
        this.lossRate = lossRate;
    }

    public Object getPayRate() {
        return payRate;
    }

    public void setPayRate(Object payRate) {
        this.payRate = payRate;
    }
}
