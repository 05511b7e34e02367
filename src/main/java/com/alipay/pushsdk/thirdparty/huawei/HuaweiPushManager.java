/*
 * Connects to the Huawei HMS API client and, once the connection succeeds, requests a push token
 * on a dedicated worker thread. register builds the client with this object as both the connection
 * and the failure listener, then starts connecting. onConnected restarts a HandlerThread and posts
 * a get-token message, which MessageHandler turns into deliverToken through a weak reference to
 * the manager. deliverToken then blocks on the HMS token call on that worker thread and logs
 * whether the result was valid.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.pushsdk.thirdparty.PushChannel;
import com.alipay.pushsdk.thirdparty.ThirdPartyHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.lang.ref.WeakReference;

public final class HuaweiPushManager implements PushChannel, HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {

    private Context context;
    private HuaweiApiClient apiClient;
    private HandlerThread handlerThread;
    private Handler handler;

    public static boolean isSupported(Context context) {
        return ThirdPartyHelper.isHuawei(context);
    }

    public static PushChannel create() {
        log("create huawei push instance");
        return new HuaweiPushManager();
    }

    @Override
    public void register(Context context) {
        this.context = context;
        // The client reports back through onConnected, onConnectionSuspended or onConnectionFailed
        // below, because this object is registered for both callback types.
        apiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (!apiClient.isConnected()) {
            // Connecting completes asynchronously, so the token request is deferred to
            // onConnected.
            apiClient.connect();
        }
    }

    /**
     * 传递token
     */
    private void deliverToken() {
        // Runs on the worker thread; its only effect is a log line holding fetchToken's boolean,
        // for example "token=true" when a valid token result came back.
        logTokenSuccess(apiClient);
    }

    /**
     * 发送token message
     */
    private void sendTokenMessage() {
        // Precondition: startWorker must already have run, or handler is still null; onConnected
        // keeps that order.
        Message message = Message.obtain();
        message.what = Constants.HANDLE_GET_TOKEN;
        handler.sendMessage(message);
    }

    /**
     * log token
     */
    private static void logTokenSuccess(HuaweiApiClient client) {
        log("token is success will deliver to receiver token=" + fetchToken(client));
    }

    /**
     * start worker thread
     */
    private void startWorker() {
        // Stopping first means a repeated onConnected leaves no earlier worker thread or queued
        // token request behind.
        stopWorker();
        handlerThread = new HandlerThread("huawei-pushworker");
        handlerThread.start();
        // The handler is bound to the new thread's looper, so the blocking await in fetchToken
        // runs there and not on the thread that delivered onConnected.
        handler = new MessageHandler(handlerThread.getLooper(), HuaweiPushManager.this);
    }

    private void stopWorker() {
        if (handler != null) {
            // Drops token requests that were queued but not yet handled.
            handler.removeMessages(Constants.HANDLE_GET_TOKEN);
        }
        if (handlerThread != null) {
            // quit stops the looper; the stale handler and thread fields are simply replaced by
            // the next startWorker.
            handlerThread.quit();
        }
    }

    /**
     * check token result
     */
    private static boolean isTokenValid(TokenResult tokenResult) {
        // A result counts as valid only when it is non-null, has a non-null inner response, and
        // that response's return code is 0; any other code is treated as failure.
        if (tokenResult == null) {
            return false;
        }
        if (tokenResult.getTokenRes() == null) {
            return false;
        }
        if (tokenResult.getTokenRes().getRetCode() != 0)
            return false;
        log("token is success,token will deliver to receiver");
        return true;
    }

    private static void log(String msg) {
        LogUtil.e(msg);
    }

    private static boolean fetchToken(ApiClient client) {
        // Without a connected client, no HMS call is made and the result is false.
        if (client == null || !client.isConnected()) {
            log("client is no prepared");
            return false;
        }
        // await blocks the calling thread until HMS answers, which is why this path is reached
        // only from the worker handler.
        TokenResult tokenResult = HuaweiPush.HuaweiPushApi.getToken(client).await();
        if (isTokenValid(tokenResult)) {
            return true;
        }
        return false;
    }

    @Override
    public void onConnected() {
        log("huawei client onConnected");
        // Order matters: the worker must exist before sendTokenMessage posts to its handler.
        startWorker();
        sendTokenMessage();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; the worker thread stays running and no reconnect is attempted here.
        log("huawei client onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            log("huawei client onConnectionFailed" + connectionResult.getErrorCode());
        } else
            log("huawei client onConnectionFailed");
    }


    /**
     * Static, and holding the manager weakly, so queued messages do not keep the manager
     * reachable; if it has been collected, the token message is dropped.
     */
    private static final class MessageHandler extends Handler {
        private WeakReference<HuaweiPushManager> owner;

        public MessageHandler(Looper looper, HuaweiPushManager manager) {
            super(looper);
            owner = new WeakReference<HuaweiPushManager>(manager);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs first, then the switch; messages with any other what value
            // are ignored.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case Constants.HANDLE_GET_TOKEN:
                    dispatchTokenMessage();
                    break;
            }
        }

        private void dispatchTokenMessage() {
            HuaweiPushManager manager = owner.get();
            if (manager == null) {
                return;
            }
            manager.deliverToken();
        }
    }

    private static final class Constants {
        public static final int HANDLE_GET_TOKEN = 1;
    }
}
