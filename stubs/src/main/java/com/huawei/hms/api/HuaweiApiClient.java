// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): no HMS service here, so a client never connects and connect() reports SERVICE_MISSING.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.client.ApiClient;

public class HuaweiApiClient implements ApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final OnConnectionFailedListener failedListener;

    private HuaweiApiClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Unlike the real HMS client, this one never connects. It posts SERVICE_MISSING to the failure
     * listener on the main thread, or does nothing if no listener was set.
     */
    public void connect() {
        if (failedListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
            }
        });
    }

    public static class Builder {
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        /** 没有 HMS 服务，连接永远不会成功，所以不会回调 */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(failedListener);
        }
    }
}
