// Stand-in for the mPaaS push SDK (not served): the Huawei channel and its receiver.
package com.alipay.pushsdk.thirdparty.huawei;

import com.alipay.pushsdk.thirdparty.ChannelInitializer;
import com.alipay.pushsdk.thirdparty.PushChannel;

public class HuaweiPushChannel implements ChannelInitializer {
    @Override
    public String[] getComponentClassNames() {
        return new String[]{HuaweiPushReceiver.class.getName()};
    }

    @Override
    public PushChannel createChannel() {
        return HuaweiPushManager.create();
    }
}
