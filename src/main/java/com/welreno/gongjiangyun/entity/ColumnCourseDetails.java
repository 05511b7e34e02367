/*
 * Details of one column, offline or live course, exposed only through getters. Most values are
 * text. isPay, isSignUp and id are ints, so code moving values from CourseInfo, which keeps isPay
 * as a String, must convert between the two.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 课程详情(专栏课、线下课、直播课)
 */
public class ColumnCourseDetails {
    private int id;
    private String courseId;//专栏课为空
    private String courseType;
    private String courseName;
    private String courseTypeName;
    private String trainAddr;//地点
    private String courseTime;//yyyy-MM-dd HH:mm:ss
    private String teacherName;
    private String intro;
    /**
     * Compared as an int here, e.g. isPay == 2 for paid.
     */
    private int isPay;//1 免费 2 付费
    private int isSignUp;
    /**
     * payAmount and price are both text, so they must be parsed before they are compared or added.
     */
    private String payAmount;
    private String price;
    private String coverImg;
    /**
     * HTML markup rather than plain text, so it has to be rendered as HTML to show properly.
     */
    private String detail;//详情html
    /**
     * Channel id for the Polyv live room of this course.
     */
    private String polyvLiveChannelId;

    public int getId() {
        return id;
    }

    public String getCourseId() {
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

    public String getTrainAddr() {
        return trainAddr;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getIsSignUp() {
        return isSignUp;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPrice() {
        return price;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDetail() {
        return detail;
    }

    public String getPolyvLiveChannelId() {
        return polyvLiveChannelId;
    }
}
