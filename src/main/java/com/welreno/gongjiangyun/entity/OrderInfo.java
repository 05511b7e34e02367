/*
 * Serializable course order holding its number, status and type codes, amounts, timestamps, trade
 * code and a nested CourseInfo. Only the order number, course name, price and pay amount have
 * setters; all other fields are read-only from outside.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 课程订单
 */
public class OrderInfo implements Serializable {
    private int id;
    private String orderNo;
    /**
     * String code, so status checks compare text, such as "2" against "2", not ints.
     */
    private String orderType;//1 待支付 2 已支付 4 已取消
    /**
     * Also a String code; a value that is neither "3" nor "4", including null, falls into the
     * video case.
     */
    private String courseType;//3 直播 4 线下 其他 视频
    private int courseId;
    private String courseName;
    private String price;
    private String payAmount;
    private String createTime;//yyyy-MM-dd HH:mm:ss
    private String updateTime;//支付时间
    private String code;//交易号
    /**
     * Serializing the order also serializes this field, so CourseInfo must itself be Serializable
     * whenever courseInfo is non-null, or writeObject throws NotSerializableException.
     */
    private CourseInfo courseInfo;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCourseType() {
        return courseType;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPrice() {
        return price;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCode() {
        return code;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
