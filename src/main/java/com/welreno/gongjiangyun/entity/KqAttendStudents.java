/*
 * One class taking part in an attendance activity, read-only.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 考勤活动的一个参与班级；isCheck "1" 表示全班参与，否则 stuArray 为所选学生
 */
public class KqAttendStudents {

    /**
     * Holds the class id, not a record id.
     */
    private int id;// 班级id
    private String name;
    private int stuNum;
    /**
     * A String, so the whole-class test is isCheck.equals("1").
     */
    private String isCheck;
    /**
     * Read only when isCheck is not "1".
     */
    private List<KqRequestStu> stuArray;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStuNum() {
        return stuNum;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public List<KqRequestStu> getStuArray() {
        return stuArray;
    }
}
