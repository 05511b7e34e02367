/*
 * Offline course row holding an id, a title, a training time, a free flag and two money amounts
 * kept as text.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 线下课程(getLiveOfflineCourse 的 records)
 */
public class OffLineCourse {
    private int id;
    private String title;
    /**
     * Kept as unparsed text; callers must parse it themselves before doing any time arithmetic.
     */
    private String trainTime;//培训时间 yyyy-MM-dd HH:mm:ss
    /**
     * Any value other than 1, including the default 0, falls outside the documented free case.
     */
    private int isPay;//1 免费
    /**
     * payAmount and price are both Strings, so no numeric rounding or formatting happens in this
     * class.
     */
    private String payAmount;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
