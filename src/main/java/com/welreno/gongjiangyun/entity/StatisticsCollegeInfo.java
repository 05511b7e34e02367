/*
 * College node in the enrolled-student statistics tree, with major and student counts and a
 * majorInfoList of MajorInfo children that stays null until it is set.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 在校学生统计：某年级下的分院，majorInfoList 展开时再加载
 */
public class StatisticsCollegeInfo {
    private int collegeId;
    private String collegeName;
    private int majorCount;
    private int studentCount;
    /**
     * The only writable field; each MajorInfo fills its own classList in turn, giving the levels
     * college, major and class.
     */
    private List<MajorInfo> majorInfoList;

    public int getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public int getMajorCount() {
        return majorCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public List<MajorInfo> getMajorInfoList() {
        return majorInfoList;
    }

    public void setMajorInfoList(List<MajorInfo> majorInfoList) {
        this.majorInfoList = majorInfoList;
    }
}
