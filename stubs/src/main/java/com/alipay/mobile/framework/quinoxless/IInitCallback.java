// Stand-in for mPaaS Quinoxless framework (Alibaba's repo only, not served): told once the framework has started.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
