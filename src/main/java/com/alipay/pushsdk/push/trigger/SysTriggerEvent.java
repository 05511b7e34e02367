/*
 * Chooses one of four actions per trigger, in priority order: a first connect, a heartbeat, a
 * forced reconnect, or a reconnect that depends on ReconnectPolicy. The connect check comes before
 * the connection check, so a zero create-connect time always leads to connect().
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushManager2;
import com.alipay.pushsdk.push.ReconnectPolicy;
import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.TimeUtils;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 *  检查连接状态，决定是否要去connection
 *  基本处理逻辑:
 *      如果未尝试进行连接，尝试创建连接
 *      如果已连接，发送heartbeat
 *      如果没有连接，按条件进行重连
 */
public final class SysTriggerEvent extends TriggerEvent {

    public SysTriggerEvent(PushManager2 pushManager) {
        super(pushManager);
    }

    @Override public final void onExecute() {
        long lastCreateConnectTime = pushManager.getLastCreateConnectTime();

        long lastConnectedTime = ConnectionState.getLastConnectedTime();
        // Used only for logging, for example now 100000 with last connected 40000 logs
        // lostedTime=60000.
        final long lostedTime = System.currentTimeMillis() - lastConnectedTime;
        LogUtil.d("sysTriggerEvent_onExecute isConnected=" + pushManager.isConnected()
            + ", lostedTime=" + lostedTime
            + ", lastConnectedTime=" + TimeUtils.formatTime(lastConnectedTime)
            + ", lastCreateConnectTime=" + TimeUtils.formatTime(lastCreateConnectTime));

        // Zero create-connect time is read as no connection attempt yet, so connect() is used
        // instead of reconnect().
        if (lastCreateConnectTime == 0) {
            LogUtil.d("start connect SysTriggerEvent pushtrack:" + pushTrack);
            pushManager.connect();
        } else if (pushManager.isConnected()) {
            LogUtil.d("submit heartbeat SysTriggerEvent pushtrack:" + pushTrack);
            pushManager.submitHeartbeat();
        } else if ("17".equals(getTriggerType())) {
            LogUtil.d("start reconnect SysTriggerEvent pushtrack:" + pushTrack);
            pushManager.setConnectTime(0);
            ConnectionState.setLastConnectedTime(0);
            ReconnectPolicy.reset();
            pushManager.reconnect();
        } else {
            LogUtil.d("no connect SysTriggerEvent pushtrack:" + pushTrack);
            // Other trigger types reconnect only when the policy reports a negative delay; a delay
            // of zero or more leaves the connection alone.
            if (ReconnectPolicy.getReconnectDelay() < 0) {
                LogUtil.d("start reconnect SysTriggerEvent pushtrack:" + pushTrack);
                pushManager.reconnect();
            }
        }
    }
}
