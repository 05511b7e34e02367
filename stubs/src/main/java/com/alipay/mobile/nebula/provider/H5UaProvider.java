// Stand-in for mPaaS Nebula H5 container (Alibaba's repo only, not served): lets the app change the pages' user agent.
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String defaultUa);
}
