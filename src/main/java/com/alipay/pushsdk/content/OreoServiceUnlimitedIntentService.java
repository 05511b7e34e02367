/*
 * Runs an IntentService in one of two modes, fixed in the constructor by
 * OreoServiceUnlimited.isAtLeastO(). When that is false, each lifecycle call is forwarded to
 * IntentService, but only once onCreate has run; before that the call is logged and skipped. When
 * it is true, the class keeps its own worker: onCreate starts a HandlerThread and a
 * ServiceHandler, and onStart, onStartCommand and onStartServiceFromBind each queue the intent as
 * a Message. The worker thread then calls onHandleIntent and stopSelf with the start id, and
 * onDestroy quits the looper. In this mode onBind always returns a new
 * OreoServiceUnlimited.WrappedBinder that wraps this service.
 */
package com.alipay.pushsdk.content;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public abstract class OreoServiceUnlimitedIntentService extends IntentService implements IOreoServiceUnlimited {

    /**
     * Set once in the constructor and never changed afterwards; every lifecycle method branches on
     * it.
     */
    private boolean isOreoUnlimited = false;
    /**
     * Set at the end of onCreate in both modes, but it is only checked on the forwarding path.
     * IntentService builds its own handler in onCreate, so calling super before then would have
     * nothing to post to.
     */
    private boolean isOnCreateCalled = false;
    /**
     * IntentService keeps its redelivery flag private, so the value is mirrored here for
     * onStartCommand's unlimited path.
     */
    private boolean intentRedelivery;
    /**
     * Volatile because it is written in onCreate and read later in onDestroy; it stays null until
     * onCreate runs in unlimited mode.
     */
    private volatile Looper looper;
    private volatile ServiceHandler serviceHandler;
    private String threadName;

    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
        this.threadName = name;
        isOreoUnlimited = OreoServiceUnlimited.isAtLeastO();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret;
        if (!isOreoUnlimited) {
            // Before onCreate this returns null without calling the superclass.
            ret = isOnCreateCalled ? super.onBind(intent) : null;
        } else {
            // In unlimited mode a binder is handed out even if onCreate has not run yet; null is
            // passed as its first argument.
            ret = new OreoServiceUnlimited.WrappedBinder(null, OreoServiceUnlimitedIntentService.this);
        }
        return ret;
    }

    @Override
    public void onCreate() {
        if (!isOreoUnlimited) {
            super.onCreate();
        } else {
            // Uses the same "IntentService[name]" thread naming that IntentService uses for its
            // own worker thread.
            HandlerThread thread = new HandlerThread("IntentService[" + threadName + "]");
            thread.start();
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
            // handler is never built on a null looper.
            looper = thread.getLooper();
            serviceHandler = new ServiceHandler(looper);
        }
        isOnCreateCalled = true;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LoggerFactory.getTraceLogger().debug("OreoServiceUnlimitedIntentService",
                "onStart, intent: " + intent + ", startId: " + startId + ", isOreoUnlimited: " + isOreoUnlimited
                        + ", isOnCreateCalled: " + isOnCreateCalled);
        if (!isOreoUnlimited) {
            if (isOnCreateCalled) {
                super.onStart(intent, startId);
            } else {
                LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onStart, must call onCreate first!");
            }
        } else if (serviceHandler != null) {
            // arg1 carries the start id so the handler can pass it to stopSelf after the intent is
            // handled.
            Message message = serviceHandler.obtainMessage();
            message.arg1 = startId;
            message.obj = intent;
            serviceHandler.sendMessage(message);
        } else {
            LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onStart, use unlimited but service handler is empty!");
        }
    }

    @Override
    public void onDestroy() {
        if (!isOreoUnlimited) {
            if (isOnCreateCalled) {
                super.onDestroy();
            } else {
                LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onDestroy, use unlimited but service handler is empty!");
            }
        } else if (looper != null) {
            // quitSafely still delivers messages that are already due, so intents queued with
            // sendMessage are handled before the thread ends.
            looper.quitSafely();
        } else {
            LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onDestroy, use unlimited but service looper is empty!");
        }
    }

    @Override
    public void onStartServiceFromBind(Intent intent) {
        // Bind-path starts have no start id, so -1 is used. The handler later calls stopSelf(-1),
        // which is the same value Service.stopSelf() passes.
        handleStartCompat(intent, -1);
    }

    /**
     * Shared by onStartCommand and onStartServiceFromBind, with the same branching as onStart.
     */
    private void handleStartCompat(Intent intent, int startId) {
        LoggerFactory.getTraceLogger().debug("OreoServiceUnlimitedIntentService",
                "onStartCompat, intent: " + intent + ", startId: " + startId + ", isOreoUnlimited: " + isOreoUnlimited
                        + ", isOnCreateCalled: " + isOnCreateCalled);
        if (!isOreoUnlimited) {
            if (isOnCreateCalled) {
                super.onStart(intent, startId);
            } else {
                LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onStartCompat, must call onCreate first!");
            }
        } else if (serviceHandler != null) {
            Message message = serviceHandler.obtainMessage();
            message.arg1 = startId;
            message.obj = intent;
            serviceHandler.sendMessage(message);
        } else {
            LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onStartCompat, use unlimited but service handler is empty!");
        }
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        // The superclass is still told the value, so the forwarding mode keeps IntentService's own
        // redelivery behaviour.
        super.setIntentRedelivery(enabled);
        intentRedelivery = enabled;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerFactory.getTraceLogger().debug("OreoServiceUnlimitedIntentService",
                "onStartCommand, intent: " + intent + ", flags: " + flags + ", startId: " + startId + ", isOreoUnlimited: " + isOreoUnlimited
                        + ", isOnCreateCalled: " + isOnCreateCalled);
        int ret;
        if (!isOreoUnlimited) {
            if (isOnCreateCalled) {
                ret = super.onStartCommand(intent, flags, startId);
            } else {
                // If onCreate has not run, START_NOT_STICKY keeps the system from recreating the
                // service to redeliver this start.
                ret = START_NOT_STICKY;
                LoggerFactory.getTraceLogger().error("OreoServiceUnlimitedIntentService", "onStartCommand, must call onCreate first!");
            }
        } else {
            handleStartCompat(intent, startId);
            // Matches IntentService's own return choice: redeliver when redelivery is enabled,
            // otherwise not sticky.
            ret = intentRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
        }
        return ret;
    }

    /**
     * Bound to the HandlerThread's looper, so it handles one message at a time and onHandleIntent
     * runs in order, off the main thread.
     */
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // obj is the Intent placed by onStart or handleStartCompat; it can be null if the
            // service was started with a null intent.
            onHandleIntent((Intent) msg.obj);
            // stopSelf(int) only stops the service if msg.arg1 is the most recent start id
            stopSelf(msg.arg1);
        }
    }
}
