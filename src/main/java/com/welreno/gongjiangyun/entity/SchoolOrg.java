/*
 * Mutable school organization entry holding an image, a name, a description, and status and type
 * text, each with a paired getter and setter.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 用户所在的学校组织(getSchoolOrgList)
 */
public class SchoolOrg {

    private String img;
    private String name;
    private String schoolOrgDesc;
    /**
     * statusStr and typeStr are held as plain text; nothing in this class maps them to or from
     * numeric codes.
     */
    private String statusStr;
    private String typeStr;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolOrgDesc() {
        return schoolOrgDesc;
    }

    public void setSchoolOrgDesc(String schoolOrgDesc) {
        this.schoolOrgDesc = schoolOrgDesc;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
