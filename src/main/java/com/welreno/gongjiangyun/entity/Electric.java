/*
 * Holds one dormitory's electricity figures as four strings: the identifier, a reference unit
 * price, the remaining balance and the remaining units. Nothing is parsed or checked here, so
 * callers convert the numeric text themselves and handle null for any field never set.
 */
package com.welreno.gongjiangyun.entity;

public class Electric {
    private String dormitoryNo;// 宿舍编号
    /**
     * Stored as text, so any arithmetic with the price or balance needs a numeric parse first.
     */
    private String singlePrice;// 参考单价
    private String surplusAmount;// 当前电量（余额电量，剩余金额）
    private String surplusCount;// 直接电量剩余多少度

    public String getDormitoryNo() {
        return dormitoryNo;
    }

    public void setDormitoryNo(String dormitoryNo) {
        this.dormitoryNo = dormitoryNo;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getSurplusAmount() {
        return surplusAmount;
    }

    public void setSurplusAmount(String surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public String getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(String surplusCount) {
        this.surplusCount = surplusCount;
    }
}
