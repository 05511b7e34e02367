/*
 * Holds one page of courses. records holds the items, and every field of RecordsBean has both a
 * getter and a setter. That lets a page be built in code as well as read back, which the
 * "homecourse" cache needs when it writes the recommended list and restores it.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 课程分页(getCourse)，推荐课程也以 JSON 缓存在 SP "homecourse"
 */
public class Course {
    /**
     * Null until set, so an absent list must be told apart from an empty page.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One course card. courseId is the only numeric identifier; the other fields are display text,
     * the cover image, a URL and the learner count.
     */
    public static class RecordsBean {
        /**
         * An int here, while CourseItem and CourseInfo also carry an int courseId, so the values
         * can be compared directly.
         */
        private int courseId;
        private String name;
        private String columnName;//专栏名
        private String courseDescription;
        /**
         * Image address for the card's cover.
         */
        private String coverImg;
        private String courseSource;//课程来源(即课程类型)
        private String courseTypeStr;
        /**
         * An int, so it can be shown or compared without parsing, unlike CourseInfo's text
         * playSum.
         */
        private int watchNum;//学习人数
        private String url;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getCourseDescription() {
            return courseDescription;
        }

        public void setCourseDescription(String courseDescription) {
            this.courseDescription = courseDescription;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getCourseSource() {
            return courseSource;
        }

        public void setCourseSource(String courseSource) {
            this.courseSource = courseSource;
        }

        public String getCourseTypeStr() {
            return courseTypeStr;
        }

        public void setCourseTypeStr(String courseTypeStr) {
            this.courseTypeStr = courseTypeStr;
        }

        public int getWatchNum() {
            return watchNum;
        }

        public void setWatchNum(int watchNum) {
            this.watchNum = watchNum;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
