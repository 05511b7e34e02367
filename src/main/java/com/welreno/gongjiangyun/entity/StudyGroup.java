/*
 * Read-only pair of a study group's id and display name, both kept as strings.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学习组
 */
public class StudyGroup {
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
