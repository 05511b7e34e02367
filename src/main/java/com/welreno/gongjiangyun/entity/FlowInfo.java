/*
 * One row of the fund flow or recharge list, read-only.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 资金流水列表项（flow/list、flow/rechargeList 的 records）
 * flowType："5" 收入，"6" 电费（collectionUnit 为宿舍号）；type："1" 计次
 */
public class FlowInfo {
    private int id;
    private String payName;
    private String payTypeName;
    private String payTime;
    /**
     * Compared as strings, so the check is flowType.equals("5"), not an int test.
     */
    private String flowType;
    private String payAmount;
    private String collectionUnit;
    /**
     * Also text; "1" marks a count-based flow rather than a money one.
     */
    private String type;

    public int getId() {
        return id;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCollectionUnit() {
        return collectionUnit;
    }

    public String getType() {
        return type;
    }
}
