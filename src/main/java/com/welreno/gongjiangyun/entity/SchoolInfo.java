/*
 * Mutable school entry holding an id, a name and an image, each with a getter and setter; the int
 * id defaults to 0 when never set.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 可认证的学校(getSchoolList)
 */
public class SchoolInfo {

    private int schoolId;
    private String name;
    private String img;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
