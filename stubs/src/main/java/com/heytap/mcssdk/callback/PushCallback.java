// Stand-in for OPPO heytap push 2.x (vendor AAR, not served): answers of the push client.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);
}
