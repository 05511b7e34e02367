/*
 * Read-only view of a practical training task or subtask. It holds the schedule, teacher,
 * requirements, HTML description, submitted count and allowed submission types.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 实训任务详情/子任务
 */
public class PracticalTaskDetails {
    private int taskId;
    private String name;
    private String teacherName;
    private String startTime;
    private String endTime;
    /**
     * Kept as a String even though it counts sessions, so parse it before any arithmetic.
     */
    private String countNum;//课程节数
    private String result;//成果要求
    private String theme;//课程主题
    /**
     * Raw HTML markup, meant to be rendered rather than shown as plain text.
     */
    private String description;//html
    private int taskContentCount;//已提交份数
    /**
     * One string can carry several codes, so test for each code separately rather than comparing
     * the whole value.
     */
    private String resultType;//提交方式 1文字 2图片 3视频，可多个
    private String part;//关联课程

    public int getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCountNum() {
        return countNum;
    }

    public String getResult() {
        return result;
    }

    public String getTheme() {
        return theme;
    }

    public String getDescription() {
        return description;
    }

    public int getTaskContentCount() {
        return taskContentCount;
    }

    public String getResultType() {
        return resultType;
    }

    public String getPart() {
        return part;
    }
}
