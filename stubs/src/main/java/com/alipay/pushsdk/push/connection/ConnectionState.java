// Stand-in for the mPaaS push SDK (not served): when the push connection was last up.
package com.alipay.pushsdk.push.connection;

public final class ConnectionState {
    private static volatile long lastConnectedTime;

    public static long getLastConnectedTime() {
        return lastConnectedTime;
    }

    public static void setLastConnectedTime(long time) {
        lastConnectedTime = time;
    }
}
