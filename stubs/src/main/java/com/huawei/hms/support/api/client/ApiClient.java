// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): a client of the HMS service.
package com.huawei.hms.support.api.client;

public interface ApiClient {
    boolean isConnected();
}
