// Stand-in for mPaaS push's notification-click activity (not served): hands the clicked vendor message to the push service, which opens the app.
package com.alipay.pushsdk.thirdparty;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.PushNotifier;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

public class MPaaSNcActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payload = getIntent().getStringExtra("vivo_push_msg_key");
        NotifierInfo info;
        try {
            info = PushNotifier.fromJson(new JSONObject(payload));
        } catch (Exception e) {
            LogUtil.printErr(e);
            info = new NotifierInfo(null, payload);
        }
        AliPushRcvService.startAliPushServiceReceived(this, info, true);
        finish();
    }
}
