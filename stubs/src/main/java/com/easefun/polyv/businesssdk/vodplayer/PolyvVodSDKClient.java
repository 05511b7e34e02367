// Stand-in for Polyv's VOD SDK (Polyv repo only): no video service is reached, so the app id is not used.
package com.easefun.polyv.businesssdk.vodplayer;

public class PolyvVodSDKClient {
    private static final PolyvVodSDKClient INSTANCE = new PolyvVodSDKClient();

    public static PolyvVodSDKClient getInstance() {
        return INSTANCE;
    }

    public void initConfig(String appId, String appSecret) {
    }
}
