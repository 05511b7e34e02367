/*
 * Dorm-check result: normal and abnormal totals plus one DetailOutDTOS entry per dormitory; the
 * totals are ints and read 0 when unset.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 按宿舍分组的查寝结果
 */
public class AttendanceRecordData {

    private int normalCount;
    private int abnormalCount;
    private List<DetailOutDTOS> detailOutDTOS;

    public int getNormalCount() {
        return normalCount;
    }

    public int getAbnormalCount() {
        return abnormalCount;
    }

    public List<DetailOutDTOS> getDetailOutDTOS() {
        return detailOutDTOS;
    }
}
