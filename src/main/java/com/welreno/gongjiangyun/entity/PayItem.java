/*
 * Bill charge item whose amounts are doubles, plus a local check flag used by the selection
 * dialog. check is the only writable field.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 账单收费项（BillDetails.billItems）
 * formula：1收费 2抵扣；isSelect："1" 可选缴
 */
public class PayItem {
    private int id;
    private String chargeItemId;
    private String chargeItemName;
    /**
     * String flag, so compare it with "1" as text; any other value, including null, means the item
     * is not optional.
     */
    private String isSelect;
    private int formula;
    /**
     * All amounts are binary doubles, so sums over many items can pick up small rounding errors
     * before they are displayed.
     */
    private double chargeItemAmount;
    private double inpaidAmount;
    private double unpaidAmount;
    private double subpaidAmount;
    private double hasSubpaidAmount;
    /**
     * Starts false on every new instance and is the only field that can change after creation.
     */
    private boolean check;//选择缴费项弹窗中是否勾选

    public int getId() {
        return id;
    }

    public String getChargeItemId() {
        return chargeItemId;
    }

    public String getChargeItemName() {
        return chargeItemName;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public int getFormula() {
        return formula;
    }

    public double getChargeItemAmount() {
        return chargeItemAmount;
    }

    public double getInpaidAmount() {
        return inpaidAmount;
    }

    public double getUnpaidAmount() {
        return unpaidAmount;
    }

    public double getSubpaidAmount() {
        return subpaidAmount;
    }

    public double getHasSubpaidAmount() {
        return hasSubpaidAmount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
