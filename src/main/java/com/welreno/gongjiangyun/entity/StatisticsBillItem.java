/*
 * Read-only row for one student in a charge item's payment statistics: name, college, major,
 * class, and paid and unpaid amounts.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 缴费统计：某项目下每个学生的已缴/欠缴金额
 */
public class StatisticsBillItem {
    private String studentName;
    private String studentCollege;
    private String studentMajor;
    private String studentClass;
    /**
     * Both amounts are Strings, so computing a total means parsing each value first.
     */
    private String inpaidAmount;// 已缴
    private String unpaidAmount;// 欠缴

    public String getStudentName() {
        return studentName;
    }

    public String getStudentCollege() {
        return studentCollege;
    }

    public String getStudentMajor() {
        return studentMajor;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getInpaidAmount() {
        return inpaidAmount;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }
}
