/*
 * Sign-in counts per class for one attendance activity; the class total is the two counts added,
 * e.g. 28 signed and 2 not signed give 30.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 考勤活动按班级的签到统计
 */
public class KqSignClassList {

    private String className;
    private int isCheckCount;// 已签到
    private int isNotCheckCount;// 未签到

    public String getClassName() {
        return className;
    }

    public int getIsCheckCount() {
        return isCheckCount;
    }

    public int getIsNotCheckCount() {
        return isNotCheckCount;
    }
}
