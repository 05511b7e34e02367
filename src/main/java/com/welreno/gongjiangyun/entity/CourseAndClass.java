/*
 * Groups a teacher's classes whose student records wait for checking under one major. The outer
 * object names the major, and list holds its classes, each with its own pending count. Every field
 * on both levels has a getter and setter.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 教师待核查学籍的班级，按专业分组(getClassStudentRegistratWaitCheck)
 */
public class CourseAndClass {

    private String majorName;
    /**
     * Null until set.
     */
    private List<ListBean> list;

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int classId;
        private String className;
        /**
         * The pending count for this class alone; a total for the major comes from summing these,
         * e.g. 3 and 2 give 5.
         */
        private int waitCheckCount;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getWaitCheckCount() {
            return waitCheckCount;
        }

        public void setWaitCheckCount(int waitCheckCount) {
            this.waitCheckCount = waitCheckCount;
        }
    }
}
