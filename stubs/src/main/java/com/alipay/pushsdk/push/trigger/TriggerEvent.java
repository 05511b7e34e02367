// Stand-in for the mPaaS push SDK (not served): an event that makes the push connection check itself.
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushManager2;

import java.util.concurrent.atomic.AtomicLong;

public abstract class TriggerEvent {
    private static final AtomicLong TRACK = new AtomicLong();

    protected final PushManager2 pushManager;
    /** 日志里追踪同一次触发的编号 */
    protected final String pushTrack;
    protected String triggerType;

    public TriggerEvent(PushManager2 pushManager) {
        this.pushManager = pushManager;
        this.pushTrack = "#" + TRACK.incrementAndGet();
    }

    public String getTriggerType() {
        return triggerType;
    }

    public abstract void onExecute();
}
