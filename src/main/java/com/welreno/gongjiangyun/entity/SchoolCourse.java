/*
 * Read-only pair of a course id and a course name, with no setters.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 教师名下的学科（课程）
 */
public class SchoolCourse {

    private int courseId;
    private String courseName;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
