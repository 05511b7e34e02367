// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): the answer to a token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp tokenRes;

    TokenResult(int retCode) {
        tokenRes = new TokenResp(retCode);
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }

    public static class TokenResp {
        private final int retCode;

        TokenResp(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }
    }
}
