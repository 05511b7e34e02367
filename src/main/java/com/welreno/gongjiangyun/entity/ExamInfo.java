/*
 * A study-group exam, holding only its name and short id, both read-only.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学习组考试
 */
public class ExamInfo {
    private String testName;
    private String shortId;

    public String getTestName() {
        return testName;
    }

    public String getShortId() {
        return shortId;
    }
}
