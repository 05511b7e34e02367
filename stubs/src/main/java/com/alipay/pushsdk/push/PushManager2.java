// Stand-in for the mPaaS push SDK's connection manager (not served): keeps the connection state; there is no push gateway here, so every connect fails.
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.log.LogUtil;

public class PushManager2 {
    private volatile boolean connected;
    private volatile long lastCreateConnectTime;
    private volatile long connectTime;
    private volatile long reconnectTime;

    public boolean isConnected() {
        return connected;
    }

    public long getLastCreateConnectTime() {
        return lastCreateConnectTime;
    }

    public void setConnectTime(long time) {
        connectTime = time;
    }

    public void setReconnectTime(long time) {
        reconnectTime = time;
    }

    public static void resetReconnectState() {
        ReconnectPolicy.reset();
    }

    public void connect() {
        lastCreateConnectTime = System.currentTimeMillis();
        connectTime = lastCreateConnectTime;
        connected = false;
        ReconnectPolicy.onConnectFailed();
        LogUtil.d("connect failed: no push gateway, next try in " + ReconnectPolicy.getReconnectDelay() + " ms");
    }

    public void reconnect() {
        LogUtil.d("reconnect, last reconnect at " + reconnectTime);
        connect();
    }

    public void submitHeartbeat() {
        if (connected) {
            ConnectionState.setLastConnectedTime(System.currentTimeMillis());
        }
    }
}
