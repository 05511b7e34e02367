/*
 * Carries two separate lists of Study items, records and liveRecords. Each setter keeps the given
 * reference, and either list stays null if it was never set.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class StudyList {
    private List<Study> records;

    private List<Study> liveRecords;

    public List<Study> getRecords() {
        return records;
    }

    public void setRecords(List<Study> records) {
        this.records = records;
    }

    public List<Study> getLiveRecords() {
        return liveRecords;
    }

    public void setLiveRecords(List<Study> liveRecords) {
        this.liveRecords = liveRecords;
    }
}
