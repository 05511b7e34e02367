// Stand-in for Tencent IM SDK v4 API (served, but native; can't run on the JVM): no IM server here, so the conversation list is empty and foreground/background reports are accepted locally.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>();
    }

    public void doForeground(TIMCallBack callBack) {
        callBack.onSuccess();
    }

    public void doBackground(TIMBackgroundParam param, TIMCallBack callBack) {
        callBack.onSuccess();
    }
}
