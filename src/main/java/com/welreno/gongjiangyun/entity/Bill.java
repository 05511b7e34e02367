/*
 * Wraps a list of BillInfo records; the list stays null until setRecords is called.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class Bill {

    private List<BillInfo> records;

    public List<BillInfo> getRecords() {
        return records;
    }

    public void setRecords(List<BillInfo> records) {
        this.records = records;
    }
}
