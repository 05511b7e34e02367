/*
 * One participant in an attendance request, either a whole class or one student, as type says.
 * Class entries use the class fields and student entries use the student fields; the fields left
 * unset keep their defaults of 0 or null. code, className and studentNo have setters but no
 * getters, so nothing in this class reads them back.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 考勤参与对象：type "class" 为整班（selectCount 为人数），"student" 为单个学生
 */
public class KqRequestStu implements Serializable {

    /**
     * Compare as text: "class" or "student".
     */
    private String type;
    private String code;
    private int id;
    private String name;
    /**
     * For a "class" entry, e.g. 40 means 40 students are counted; it stays 0 unless set.
     */
    private int selectCount;
    private int classId;
    private String className;
    /**
     * An int, kept separately from the text studentNo.
     */
    private int studentId;
    private String studentName;
    private String studentNo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }
}
