// Stand-in for TUIKit's index list (never published): an item with its index letter, which is its section title.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.ISuspensionInterface;

import java.io.Serializable;

public abstract class BaseIndexBean implements ISuspensionInterface, Serializable {
    private transient String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
