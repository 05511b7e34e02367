package com.welreno.gongjiangyun.entity;

/**
 * 学习任务(getGroupRecords)
 */
public class StudyTask {
}
