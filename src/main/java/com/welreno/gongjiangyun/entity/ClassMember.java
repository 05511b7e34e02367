/*
 * One class member as shown in a member list, readable only through getters.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 班级成员；duty 多个职务以逗号分隔，label 含 未缴/欠缴/未认证/请假
 */
public class ClassMember {

    private String id;
    private String name;
    private String headImg;
    private String dormName;
    /**
     * One string such as "A,B" for two duties; split on the comma to get each one.
     */
    private String duty;
    /**
     * Holds display words, so matching a label means comparing against that text.
     */
    private String label;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDormName() {
        return dormName;
    }

    public String getDuty() {
        return duty;
    }

    public String getLabel() {
        return label;
    }
}
