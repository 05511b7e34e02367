/*
 * Full view of one bill: status and number, project and period, a set of amounts, the student's
 * college, major, class and dorm, the payment time and flow code, and the billItems breakdown.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 账单详情（/app/api/bills/detail/{id}）
 */
public class BillDetails {
    private int id;
    /**
     * The status is kept as a string code and must be compared as text, not as a number.
     */
    private String billStatus;
    private String billNo;
    private String projectName;
    private String projectPeriod;
    /**
     * Amounts are primitive doubles, so an unset one reads as 0.0 rather than null, while BillInfo
     * carries its amounts as BigDecimal.
     */
    private double shouldAmount;//应缴
    private double inpaidAmount;//实缴
    private double hasSubpaidAmount;//已抵扣
    private double chargeItemAmount;//收费项合计
    private double subpaidAmount;//抵扣
    private double unpaidAmount;//欠缴
    private double minAmount;//最低缴费金额
    private int flowCount;
    private String studentName;
    private String studentNo;
    private String studentAcademic;
    private String studentMajor;
    private String studentClass;
    private String studentCollege;
    private String dormityName;
    private String payTime;
    private String flowCode;
    private String remark;
    /**
     * Charge lines of the bill as PayItem entries; being an object reference, the list is null
     * when not set.
     */
    private List<PayItem> billItems;

    public int getId() {
        return id;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectPeriod() {
        return projectPeriod;
    }

    public double getShouldAmount() {
        return shouldAmount;
    }

    public double getInpaidAmount() {
        return inpaidAmount;
    }

    public double getHasSubpaidAmount() {
        return hasSubpaidAmount;
    }

    public double getChargeItemAmount() {
        return chargeItemAmount;
    }

    public double getSubpaidAmount() {
        return subpaidAmount;
    }

    public double getUnpaidAmount() {
        return unpaidAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public int getFlowCount() {
        return flowCount;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getStudentAcademic() {
        return studentAcademic;
    }

    public String getStudentMajor() {
        return studentMajor;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getStudentCollege() {
        return studentCollege;
    }

    public String getDormityName() {
        return dormityName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getRemark() {
        return remark;
    }

    public List<PayItem> getBillItems() {
        return billItems;
    }
}
