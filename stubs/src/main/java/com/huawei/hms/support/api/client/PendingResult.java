// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): a call's result, waited for.
package com.huawei.hms.support.api.client;

public interface PendingResult<R> {
    R await();
}
