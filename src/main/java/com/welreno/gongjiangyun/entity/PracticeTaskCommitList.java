/*
 * Wrapper over a records list of practical assignment submissions. Each submission holds a type,
 * title, times, content, attachment links and the teacher's evaluation.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 实训作业提交记录
 */
public class PracticeTaskCommitList {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 一次提交
     */
    public static class RecordsBean {
        private int id;
        /**
         * An int, whereas evaluate below is a String code, so the two are compared differently.
         */
        private int type;//1文字 2图片 3视频
        private String title;
        private String createTime;
        private String commitTime;
        private String textContent;
        /**
         * Split on commas to get the individual media links; a value without a comma yields a
         * single entry.
         */
        private String url;//逗号分隔
        private String part;//关联课程
        /**
         * String code, so compare it as text, such as "1" against "1", not numerically.
         */
        private String evaluate;//1优秀 2良好 3待改进 4不合格
        private String evaluateContent;//点评
        private String reviewers;//点评人

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public String getTextContent() {
            return textContent;
        }

        public String getUrl() {
            return url;
        }

        public String getPart() {
            return part;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public String getReviewers() {
            return reviewers;
        }
    }
}
