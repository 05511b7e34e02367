/*
 * Paged wrapper for internship writing, whose records list holds one RecordsBean per daily report,
 * weekly report or summary.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 实习日报/周报/总结列表
 */
public class PracticeList {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 一篇日报/周报/总结
     */
    public static class RecordsBean implements Serializable {
        private String internshipContent;//标题
        private String internshipHarvest;//内容
        private String createTime;
        private String address;

        public String getInternshipContent() {
            return internshipContent;
        }

        public String getInternshipHarvest() {
            return internshipHarvest;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }
    }
}
