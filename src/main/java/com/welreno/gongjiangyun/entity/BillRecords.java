/*
 * Transaction history of a bill as a list of records; each RecordsBean is one payment flow with
 * amount, pay type, payment method, time, flow code and remark.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 账单的交易记录（/app/api/bills/flowDetails）
 */
public class BillRecords {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        /**
         * The amount arrives as text, not as a number, so it must be parsed before any arithmetic.
         */
        private String amount;
        private String payTypeName;
        private String paymentMethodName;
        private String payTime;
        private String flowCode;
        private String remark;

        public String getAmount() {
            return amount;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public String getPaymentMethodName() {
            return paymentMethodName;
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
    }
}
