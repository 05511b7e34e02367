/*
 * Bundles ten lookup lists of DictBean entries into one object, one list per category, covering
 * leave and check-in types, schooling options, payment types and recharge options. Each field is
 * only a list reference with a getter and setter. No list is created, copied or checked, so any
 * category left unset reads as null rather than an empty list.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * The categories are independent fields; setting one list leaves the others untouched.
 */
public class LeaveDict {
    private List<DictBean> leaveType;// 请假类型
    private List<DictBean> checkType;// 打卡类型
    private List<DictBean> educationalSystem;// 学制
    private List<DictBean> learningForm;// 学习形式
    private List<DictBean> educationalLevel;// 办学层次
    private List<DictBean> educationType;// 教育类型
    private List<DictBean> payType;// 缴费类型
    private List<DictBean> flowType;// 异动类型
    private List<DictBean> rechargePayType;// 充值支付方式
    private List<DictBean> rechargeType;// 充值方式

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes the list
     * held here; the other nine getters work the same way.
     */
    public List<DictBean> getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(List<DictBean> leaveType) {
        this.leaveType = leaveType;
    }

    public List<DictBean> getCheckType() {
        return checkType;
    }

    public void setCheckType(List<DictBean> checkType) {
        this.checkType = checkType;
    }

    public List<DictBean> getEducationalSystem() {
        return educationalSystem;
    }

    public void setEducationalSystem(List<DictBean> educationalSystem) {
        this.educationalSystem = educationalSystem;
    }

    public List<DictBean> getLearningForm() {
        return learningForm;
    }

    public void setLearningForm(List<DictBean> learningForm) {
        this.learningForm = learningForm;
    }

    public List<DictBean> getEducationalLevel() {
        return educationalLevel;
    }

    public void setEducationalLevel(List<DictBean> educationalLevel) {
        this.educationalLevel = educationalLevel;
    }

    public List<DictBean> getEducationType() {
        return educationType;
    }

    public void setEducationType(List<DictBean> educationType) {
        this.educationType = educationType;
    }

    public List<DictBean> getPayType() {
        return payType;
    }

    public void setPayType(List<DictBean> payType) {
        this.payType = payType;
    }

    public List<DictBean> getFlowType() {
        return flowType;
    }

    public void setFlowType(List<DictBean> flowType) {
        this.flowType = flowType;
    }

    public List<DictBean> getRechargePayType() {
        return rechargePayType;
    }

    /**
     * Kept apart from payType and rechargeType; the class draws no link between these lists.
     */
    public void setRechargePayType(List<DictBean> rechargePayType) {
        this.rechargePayType = rechargePayType;
    }

    public List<DictBean> getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(List<DictBean> rechargeType) {
        this.rechargeType = rechargeType;
    }
}
