// Stand-in for mPaaS push (Alibaba's repo only, not served): no push server or channel here; binding a user needs init first and a device token (none is ever issued here).
package com.mpaas.mps.adapter.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import alipay.yunpushcore.rpc.ResultPbPB;

public class MPPush {
    private static boolean sInited;

    public static void setup(Application application) {
    }

    public static void init(Context context) {
        sInited = true;
    }

    public static ResultPbPB bind(Context context, String userId, String token) {
        ResultPbPB result = new ResultPbPB();
        if (!sInited) {
            result.resultMsg = "push not initialized";
        } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            result.resultMsg = "missing userId or device token";
        } else {
            result.success = true;
            result.resultMsg = "bound " + userId;
        }
        return result;
    }
}
