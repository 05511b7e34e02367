/*
 * Wraps one list of LiveInfo records, stored and returned by reference and possibly null.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class LiveList {
    private List<LiveInfo> records;

    public List<LiveInfo> getRecords() {
        return records;
    }

    public void setRecords(List<LiveInfo> records) {
        this.records = records;
    }
}
