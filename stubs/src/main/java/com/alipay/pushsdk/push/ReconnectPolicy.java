// Stand-in for the mPaaS push SDK (not served): the wait before the next reconnect, doubling after each failed connect; negative when none is planned.
package com.alipay.pushsdk.push;

public final class ReconnectPolicy {
    private static final long FIRST_DELAY = 5 * 1000L;
    private static final long MAX_DELAY = 5 * 60 * 1000L;

    private static long reconnectDelay = -1;

    public static synchronized void reset() {
        reconnectDelay = -1;
    }

    public static synchronized long getReconnectDelay() {
        return reconnectDelay;
    }

    static synchronized void onConnectFailed() {
        reconnectDelay = reconnectDelay < 0 ? FIRST_DELAY : Math.min(reconnectDelay * 2, MAX_DELAY);
    }
}
