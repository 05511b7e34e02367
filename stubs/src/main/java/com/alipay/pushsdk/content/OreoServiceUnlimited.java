// Stand-in for the mPaaS push SDK (not served): starts an in-app service; from Android O on by binding to it, as background starts are limited there.
package com.alipay.pushsdk.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.alipay.pushsdk.util.log.LogUtil;

public final class OreoServiceUnlimited {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void startService(Context context, final Intent intent) {
        if (!isAtLeastO()) {
            context.startService(intent);
            return;
        }
        // A receiver's context may not bind, so the application context binds.
        final Context app = context.getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof WrappedBinder) {
                    ((WrappedBinder) service).service.onStartServiceFromBind(intent);
                }
                app.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            LogUtil.d("no service for " + intent);
        }
    }

    /**
     * In-process binder of a service: bound clients hand it start requests.
     */
    public static class WrappedBinder extends Binder {
        private final IOreoServiceUnlimited service;

        public WrappedBinder(IBinder inner, IOreoServiceUnlimited service) {
            this.service = service;
        }
    }
}
