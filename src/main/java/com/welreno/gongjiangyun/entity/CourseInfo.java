/*
 * One course as it appears in an order or in the full course list, Serializable and readable only
 * through getters. It overlaps ColumnCourseDetails but keeps isPay and playSum as Strings, so
 * values are not interchangeable between the two types without conversion.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 课程信息(订单里的课程、全部课程列表项)
 */
public class CourseInfo implements Serializable {
    private int courseId;
    private String courseType;
    private String courseName;
    private String courseTypeName;
    private String coverImg;
    private String intro;
    private String teacherName;
    private String courseTime;//yyyy-MM-dd HH:mm:ss
    private int roomType;//1 保利威直播
    /**
     * A String, so the free check is isPay equal to "1", not a numeric comparison.
     */
    private String isPay;//1 免费
    /**
     * payAmount and price are text and must be parsed before arithmetic.
     */
    private String payAmount;
    private String price;
    /**
     * Text, so parse it before sorting or summing counts.
     */
    private String playSum;//学习人数

    public int getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getIntro() {
        return intro;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPrice() {
        return price;
    }

    public String getPlaySum() {
        return playSum;
    }
}
