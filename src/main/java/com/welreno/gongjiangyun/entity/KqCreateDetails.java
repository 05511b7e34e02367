/*
 * Details of an attendance activity and its participating classes. id, name and sponsor have
 * getters and setters. type has only a setter, so it can be written but not read back through this
 * class.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 考勤活动详情；id、name、sponsor、type 也是考勤二维码的内容
 */
public class KqCreateDetails {

    private int id;
    private String name;
    private String sponsor;
    private String type;// 二维码类型 "kaoqin"
    private String checkDate;
    private String address;
    private String remark;
    /**
     * One entry per participating class, each saying whether the whole class or only chosen
     * students take part.
     */
    private List<KqAttendStudents> attendStudentsData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public List<KqAttendStudents> getAttendStudentsData() {
        return attendStudentsData;
    }
}
