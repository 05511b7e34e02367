/*
 * One row of the bill list, with project, major, period, status code and three amounts. The
 * amounts use BigDecimal, so an unset one is null rather than zero and must be checked before any
 * arithmetic.
 */
package com.welreno.gongjiangyun.entity;

import java.math.BigDecimal;

/**
 * 账单列表项（Bill.records）
 * billStatus：1未缴 2欠缴 3已缴 4应退 6已作废
 */
public class BillInfo {
    private int id;
    private String projectName;
    private String studentMajor;
    private BigDecimal inpaidAmount;//实缴
    private BigDecimal unpaidAmount;//欠缴
    private BigDecimal shouldAmount;//应缴
    private String projectPeriod;
    private String billStatus;

    public int getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStudentMajor() {
        return studentMajor;
    }

    public BigDecimal getInpaidAmount() {
        return inpaidAmount;
    }

    public BigDecimal getUnpaidAmount() {
        return unpaidAmount;
    }

    public BigDecimal getShouldAmount() {
        return shouldAmount;
    }

    public String getProjectPeriod() {
        return projectPeriod;
    }

    public String getBillStatus() {
        return billStatus;
    }
}
