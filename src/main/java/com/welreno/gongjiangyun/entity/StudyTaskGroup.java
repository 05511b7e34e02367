/*
 * Describes one study group by its id, name, cover image, summary, latest course, course count,
 * course types, progress and live records. Getters and setters pass values through with no checks.
 * groupId, courseCount and groupProgress are ints that read 0 until set. liveRecords is typed
 * Object, so whatever was stored comes back unchanged, and callers must cast it to the type they
 * expect.
 */
package com.welreno.gongjiangyun.entity;

public class StudyTaskGroup {
    /**
     * 组群id
     */
    private int groupId;
    /**
     * 组群名称
     */
    private String groupName;
    /**
     * 组群封面
     */
    private String groupImg;
    /**
     * 群简介
     */
    private String groupSummary;
    /**
     * 组群最后一条课程
     */
    private String lastCourse;
    /**
     * 组群包含课程总数
     */
    private int courseCount;
    /**
     * 组群包含课程类型
     */
    private String courseTypes;
    /**
     * 组群进度
     */
    private int groupProgress;
    /**
     * 直播记录
     */
    private Object liveRecords;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getGroupSummary() {
        return groupSummary;
    }

    public void setGroupSummary(String groupSummary) {
        this.groupSummary = groupSummary;
    }

    public String getLastCourse() {
        return lastCourse;
    }

    public void setLastCourse(String lastCourse) {
        this.lastCourse = lastCourse;
    }

    public int getCourseCount() {
        return courseCount;
    }

    /**
     * Not derived from any list in this class; it holds whatever count was last set.
     */
    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public String getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(String courseTypes) {
        this.courseTypes = courseTypes;
    }

    public int getGroupProgress() {
        return groupProgress;
    }

    /**
     * Accepts any int, and no range such as 0 to 100 is enforced.
     */
    public void setGroupProgress(int groupProgress) {
        this.groupProgress = groupProgress;
    }

    public Object getLiveRecords() {
        return liveRecords;
    }

    /**
     * Takes any object, including null; no type check is made on the way in.
     */
    public void setLiveRecords(Object liveRecords) {
        this.liveRecords = liveRecords;
    }
}
