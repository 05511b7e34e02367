/*
 * Splits a student's attendance activities for one month into signed and unsigned lists, both of
 * the same item type. Everything is read-only, and either list is null until filled.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 学生一个月已签到 / 未签到的考勤活动
 */
public class KqStuStatistics {

    private List<IsCheckListBean> isCheckList;
    private List<IsCheckListBean> isNotCheckList;

    public List<IsCheckListBean> getIsCheckList() {
        return isCheckList;
    }

    public List<IsCheckListBean> getIsNotCheckList() {
        return isNotCheckList;
    }

    /**
     * 一次考勤活动
     */
    public static class IsCheckListBean {

        /**
         * An int id that identifies this attendance record.
         */
        private int recordId;
        private String name;
        /**
         * Text, so parse it with that pattern before comparing times.
         */
        private String stuCheckDate;// yyyy-MM-dd HH:mm:ss
        private String sponsor;

        public int getRecordId() {
            return recordId;
        }

        public String getName() {
            return name;
        }

        public String getStuCheckDate() {
            return stuCheckDate;
        }

        public String getSponsor() {
            return sponsor;
        }
    }
}
