/*
 * Read-only detail of one classroom attendance record: student, gender, class, course, teacher,
 * check type name, address, date and remark, all held as Strings.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学生一条课堂考勤的详情
 */
public class StudentAttendaceDetails {

    private String studentName;
    private String headImg;
    /**
     * Plain String with no codes listed in this class.
     */
    private String gender;
    private String className;
    private String courseName;
    private String teacherName;
    /**
     * Holds the check type as display text, unlike StuInfo.checkType, which carries a numeric code
     * inside a String.
     */
    private String checkTypeName;
    private String address;
    private String checkDate;
    private String remark;

    public String getStudentName() {
        return studentName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getGender() {
        return gender;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public String getAddress() {
        return address;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getRemark() {
        return remark;
    }
}
