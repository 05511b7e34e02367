// Stand-in for TUIKit (never published): a chat message as the message list shows it; a custom message carries its data as extra.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private Object extra;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
