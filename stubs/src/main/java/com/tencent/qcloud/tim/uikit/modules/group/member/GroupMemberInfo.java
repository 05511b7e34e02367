// Stand-in for TUIKit (never published): one member of an IM group.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
