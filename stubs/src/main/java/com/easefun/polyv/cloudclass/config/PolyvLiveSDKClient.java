// Stand-in for Polyv's cloud-class SDK (Polyv repo only): the live client; no live service is reached, so the app id is not used.
package com.easefun.polyv.cloudclass.config;

public class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void setAppIdSecret(String appId, String appSecret) {
    }
}
