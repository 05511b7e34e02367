/*
 * Holds the details of one group. Int ids identify the group and its organisation, strings give
 * the name, image and summary, an int gives the course count, and four loosely typed Object fields
 * hold the last course, course types, progress and live records. It repeats the group fields of
 * StudyTaskGroup but types several of them as Object and adds orgId. The two classes share no
 * code, and nothing converts one into the other.
 */
package com.welreno.gongjiangyun.entity;

public class TaskGroupDetails {
    private int groupId;
    private String groupName;
    private String groupImg;
    private String groupSummary;
    private Object lastCourse;
    private int courseCount;
    private Object courseTypes;
    private Object groupProgress;
    private Object liveRecords;
    private int orgId;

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

    /**
     * Returns whatever object was stored, so the caller must check its type before casting; the
     * value is null if never set.
     */
    public Object getLastCourse() {
        return lastCourse;
    }

    public void setLastCourse(Object lastCourse) {
        this.lastCourse = lastCourse;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public Object getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(Object courseTypes) {
        this.courseTypes = courseTypes;
    }

    /**
     * Typed Object here but int in StudyTaskGroup, so moving a value between the two classes needs
     * an explicit conversion.
     */
    public Object getGroupProgress() {
        return groupProgress;
    }

    public void setGroupProgress(Object groupProgress) {
        this.groupProgress = groupProgress;
    }

    public Object getLiveRecords() {
        return liveRecords;
    }

    public void setLiveRecords(Object liveRecords) {
        this.liveRecords = liveRecords;
    }

    /**
     * Primitive int, so an unset organisation reads 0.
     */
    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }
}
