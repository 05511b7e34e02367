/*
 * One grade, with its numeric id and display name, both read-only.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 年级
 */
public class GradeList {

    private int gradeId;
    private String gradeName;

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }
}
