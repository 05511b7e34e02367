/*
 * On each trigger, checks whether pushManager has a live connection. If it does, a heartbeat is
 * submitted. If not, the reconnect time is stamped with the current time and PushManager2's static
 * reconnect state is reset before reconnect() is called.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushManager2;
import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.TimeUtils;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 *  检查连接状态，决定是否要去connection
 *  基本处理逻辑:
 *  	如果已连接，发送heartbeat
 *  	如果没有连接，进行重连
 */
public final class NetTriggerEvent extends TriggerEvent {

    public NetTriggerEvent(PushManager2 pushManager) {
        super(pushManager);
    }

    @Override public final void onExecute() {
        long lastConnectedTime = ConnectionState.getLastConnectedTime();
        // The lost-time figure is only logged; when lastConnectedTime is 0 it equals the current
        // epoch milliseconds.
        LogUtil.d("netTriggerEvent_onExecute lostedTime=" + (System.currentTimeMillis() - lastConnectedTime)
            + ", isConnected=" + pushManager.isConnected() + ", lastConnectedTime=" + TimeUtils.formatTime(lastConnectedTime)
            + " pushtrack" + pushTrack);

        if (pushManager.isConnected()) {
            LogUtil.d("submit heartbeat SysTriggerNetChange pushtrack" + pushTrack);
            pushManager.submitHeartbeat();
        } else {
            LogUtil.d("start reconnect SysTriggerNetChange pushtrack" + pushTrack);
            // The timestamp and the state reset both come before reconnect(), so the attempt
            // starts from the current time and a cleared state.
            pushManager.setReconnectTime(System.currentTimeMillis());
            PushManager2.resetReconnectState();
            pushManager.reconnect();
        }
    }
}
