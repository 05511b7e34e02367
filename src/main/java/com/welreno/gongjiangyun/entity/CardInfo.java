/*
 * Holds one campus card's holder, status, balance and dates as plain strings, with getters for all
 * nine fields. Only status has a setter, so it is the one value callers can change on an existing
 * object. It is Serializable and every field is a String, so the whole record can go through Java
 * serialization.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 校园一卡通信息，status：0未开发 1正常 2冻结 4销户
 */
public class CardInfo implements Serializable {
    private String cardPhysicsNo;
    private String realName;
    /**
     * A String, so checks against the documented codes use string equality, e.g. "2" for frozen,
     * not the int 2.
     */
    private String status;
    /**
     * Text, so any arithmetic on the balance needs parsing first.
     */
    private String wallBalance;
    private String createDate;
    private String sureDate;
    private String userNo;
    private String dept;
    private String job;

    public String getCardPhysicsNo() {
        return cardPhysicsNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWallBalance() {
        return wallBalance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSureDate() {
        return sureDate;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getDept() {
        return dept;
    }

    public String getJob() {
        return job;
    }
}
