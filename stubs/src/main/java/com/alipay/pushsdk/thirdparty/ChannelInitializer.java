// Stand-in for the mPaaS push SDK (not served): names a vendor channel's manifest components and creates the channel.
package com.alipay.pushsdk.thirdparty;

public interface ChannelInitializer {
    String[] getComponentClassNames();

    PushChannel createChannel();
}
