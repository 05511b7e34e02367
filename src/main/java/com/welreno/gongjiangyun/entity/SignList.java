/*
 * One month of internship sign-in data: timeList holds one status string per day, and signList
 * holds the individual sign-in records.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 实习签到月数据
 */
public class SignList {
    private List<String> timeList;//按日，1 已签到 2 标红
    private List<SignListBean> signList;

    public List<String> getTimeList() {
        return timeList;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    /**
     * 签到记录
     */
    public static class SignListBean {
        /**
         * Month and day are not zero-padded, so string order is not date order; for example "-9"
         * sorts after "-10". Parse the values before comparing them.
         */
        private String timeStr;//yyyy-M-d
        private String url;//照片
        private String address;
        private String content;
        /**
         * Time of day only; the date comes from timeStr.
         */
        private String hourMinute;//HH:mm

        public String getTimeStr() {
            return timeStr;
        }

        public String getUrl() {
            return url;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getHourMinute() {
            return hourMinute;
        }
    }
}
