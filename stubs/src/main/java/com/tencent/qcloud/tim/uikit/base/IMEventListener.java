// Stand-in for TUIKit (never published): IM events; every method is a no-op by default.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
