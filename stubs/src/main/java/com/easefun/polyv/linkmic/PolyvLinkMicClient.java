// Stand-in for Polyv's link-mic SDK (Polyv repo only): no call service is reached, so the app id is not used.
package com.easefun.polyv.linkmic;

public class PolyvLinkMicClient {
    private static final PolyvLinkMicClient INSTANCE = new PolyvLinkMicClient();

    public static PolyvLinkMicClient getInstance() {
        return INSTANCE;
    }

    public void setAppIdSecret(String appId, String appSecret) {
    }
}
