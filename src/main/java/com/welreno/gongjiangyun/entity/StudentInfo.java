/*
 * Read-only holder for one student's class-management profile and their bills. It has getters but
 * no setters or constructor arguments, so its values are filled from outside these methods, for
 * example by a JSON parser matching field names.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 班级管理中的学生资料及账单
 */
public class StudentInfo {

    private String name;
    private String leaveLabel;
    private String headImg;
    private String schoolName;
    private String phone;
    private String studentNo;
    private String grade;
    private String college;
    private String major;
    private String className;
    private String dorm;
    private String parentName;
    private String parentPhone;
    /**
     * Not initialized here, so it stays null unless filled; callers iterating the bills should
     * check for null first.
     */
    private List<BillListBean> billList;

    public String getName() {
        return name;
    }

    public String getLeaveLabel() {
        return leaveLabel;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getGrade() {
        return grade;
    }

    public String getCollege() {
        return college;
    }

    public String getMajor() {
        return major;
    }

    public String getClassName() {
        return className;
    }

    public String getDorm() {
        return dorm;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public List<BillListBean> getBillList() {
        return billList;
    }

    /**
     * 一张账单
     */
    public static class BillListBean {

        /**
         * The two amounts are stored as given. Nothing here checks that unpaidAmount does not
         * exceed chargeItemAmount or derives one from the other.
         */
        private String templateName;
        private double chargeItemAmount;
        private double unpaidAmount;

        public String getTemplateName() {
            return templateName;
        }

        public double getChargeItemAmount() {
            return chargeItemAmount;
        }

        public double getUnpaidAmount() {
            return unpaidAmount;
        }
    }
}
