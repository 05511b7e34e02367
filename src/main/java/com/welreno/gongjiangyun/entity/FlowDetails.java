/*
 * Describes one money flow: bill ids, flow and payment types, times, payee, amount and a list of
 * charge lines. All fields are read-only through getters. The top-level payAmount is text, but
 * each line's payAmount is a double, so combining the two needs a parse.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 流水详情（flow/detail、flow/recharge/detail）
 */
public class FlowDetails {
    /**
     * billId is an int and billNo is text; these are two separate identifiers for the same bill.
     */
    private int billId;
    private String billNo;
    private String flowType;
    private String flowTypeName;
    private String payTypeName;
    private String paymentMethodName;
    private String flowCode;
    private String payName;
    private String payTime;
    private String createTime;
    private String otherNo;
    private String collectionUnit;
    private String payAmount;
    /**
     * Null until filled. Each line's formula tells a charge from a deduction, so a net figure
     * subtracts the formula 2 lines, e.g. a 100.0 charge and a 20.0 deduction give 80.0.
     */
    private List<ListBean> list;//收费项

    public int getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getFlowTypeName() {
        return flowTypeName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOtherNo() {
        return otherNo;
    }

    public String getCollectionUnit() {
        return collectionUnit;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String itemName;
        private int formula;//1收费 2抵扣
        /**
         * A double; double sums can carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double payAmount;

        public String getItemName() {
            return itemName;
        }

        public int getFormula() {
            return formula;
        }

        public double getPayAmount() {
            return payAmount;
        }
    }
}
