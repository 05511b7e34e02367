// Stand-in for the mPaaS push SDK (not served): a vendor push channel.
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

public interface PushChannel {
    void register(Context context);
}
