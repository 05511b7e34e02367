// Stand-in for the mPaaS push SDK (not served): a service that takes start requests through its binder.
package com.alipay.pushsdk.content;

import android.content.Intent;

public interface IOreoServiceUnlimited {
    void onStartServiceFromBind(Intent intent);
}
