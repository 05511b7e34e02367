/*
 * One campus card consumption record, read-only and Serializable with String and int fields only.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 一卡通消费记录（flow/balanceList 的 records），type：1 计次，其他 金额
 */
public class ConsumeInfo implements Serializable {
    /**
     * Decides how consumeAmount is read: 1 means a number of uses, and any other value means
     * money.
     */
    private int type;
    private String merchantName;
    private String tradeTime;
    private String tradeNo;
    private String machineNo;
    private String paymentMethodName;
    private String cardNo;
    /**
     * Text; with type 1, "3" means three uses, otherwise it is an amount of money.
     */
    private String consumeAmount;

    public int getType() {
        return type;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }
}
