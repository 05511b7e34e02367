// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): the push API; without a connected HMS client a token request fails.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public final class HuaweiPush {
    public static final Api PUSH_API = new Api();

    private static final int RET_NOT_CONNECTED = 1;

    public static final class HuaweiPushApi {
        public static PendingResult<TokenResult> getToken(final ApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    // A token arrives only from the HMS service, which no client reaches here.
                    return new TokenResult(RET_NOT_CONNECTED);
                }
            };
        }
    }
}
