// Stand-in for OPPO heytap push 2.x (vendor AAR, not served): a callback that ignores every answer it does not override.
package com.heytap.mcssdk.callback;

public abstract class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerID) {
    }

    @Override
    public void onUnRegister(int responseCode) {
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
    }
}
