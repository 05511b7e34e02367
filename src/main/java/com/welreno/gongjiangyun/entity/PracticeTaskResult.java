/*
 * Wraps one list of PracticeTask records; the setter keeps the given list reference without
 * copying it.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class PracticeTaskResult {
    private List<PracticeTask> records;

    public List<PracticeTask> getRecords() {
        return records;
    }

    public void setRecords(List<PracticeTask> records) {
        this.records = records;
    }
}
