/*
 * Major-level node in the enrolled-student statistics tree, holding counts and a classList of
 * class rows. classList is the only field with a setter.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 在校学生统计：专业，classList 展开时再加载
 */
public class MajorInfo {
    private String majorId;
    private String majorName;
    private int classCount;
    private int studentCount;
    /**
     * Stays null until setClassList runs, so check for null before iterating it.
     */
    private List<StatisticsStuClass> classList;

    public String getMajorId() {
        return majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public int getClassCount() {
        return classCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public List<StatisticsStuClass> getClassList() {
        return classList;
    }

    public void setClassList(List<StatisticsStuClass> classList) {
        this.classList = classList;
    }
}
