/*
 * Read-only class leaf of the statistics tree, held in MajorInfo.classList, with the class name,
 * instructor text, student count and current leave count.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 在校学生统计：班级
 */
public class StatisticsStuClass {
    private String className;
    private String instructors;// 辅导员
    private int stuCount;
    private int leaveCount;// 当前请假人数

    public String getClassName() {
        return className;
    }

    public String getInstructors() {
        return instructors;
    }

    public int getStuCount() {
        return stuCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }
}
