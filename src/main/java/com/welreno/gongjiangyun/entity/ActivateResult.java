/*
 * Holds the group id and name returned after an invite code is activated; it has getters only.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 邀请码激活结果
 */
public class ActivateResult {
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
