// Stand-in for Tencent IM SDK v4 API (served, but native; can't run on the JVM): one conversation and its unread count.
package com.tencent.imsdk;

public class TIMConversation {
    private long unreadMessageNum;

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }
}
