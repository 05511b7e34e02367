/*
 * Read-only summary of one practical training task: its id, name, type code, session count, and
 * start and end times.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 实训任务(PracticeTaskResult 的 records)
 */
public class PracticeTask {
    private int taskId;
    private String name;
    /**
     * String code compared as text; values other than "1" have no meaning listed here.
     */
    private String taskType;//1 实训课程
    private String countNum;
    private String startTime;
    private String endTime;

    public int getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getCountNum() {
        return countNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
