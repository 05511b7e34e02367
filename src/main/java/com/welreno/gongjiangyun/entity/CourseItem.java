/*
 * One lesson inside a column course, read-only; courseId names the course that this lesson plays.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 专栏课的课时(CourseItemResult 的 records)
 */
public class CourseItem {
    private String courseName;
    /**
     * Text, so parse it before comparing progress values.
     */
    private String studyProgress;//已学习百分比
    private String summary;
    private int courseId;//课时对应的课程id
    private String courseType;

    public String getCourseName() {
        return courseName;
    }

    public String getStudyProgress() {
        return studyProgress;
    }

    public String getSummary() {
        return summary;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }
}
