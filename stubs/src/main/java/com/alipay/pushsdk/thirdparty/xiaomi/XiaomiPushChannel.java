// Stand-in for the mPaaS push SDK (not served): the Xiaomi channel and its receiver.
package com.alipay.pushsdk.thirdparty.xiaomi;

import com.alipay.pushsdk.thirdparty.ChannelInitializer;
import com.alipay.pushsdk.thirdparty.PushChannel;

public class XiaomiPushChannel implements ChannelInitializer {
    @Override
    public String[] getComponentClassNames() {
        return new String[]{XiaoMiMsgReceiver.class.getName()};
    }

    @Override
    public PushChannel createChannel() {
        return new XiaoMiPushImpl();
    }
}
