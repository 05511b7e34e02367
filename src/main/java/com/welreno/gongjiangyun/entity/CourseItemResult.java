/*
 * Wraps a list of CourseItem records; the list is null until setRecords supplies one.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class CourseItemResult {

    private List<CourseItem> records;

    public List<CourseItem> getRecords() {
        return records;
    }

    public void setRecords(List<CourseItem> records) {
        this.records = records;
    }
}
