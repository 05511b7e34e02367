/*
 * Receives MiPush callbacks. Pass-through messages go to XiaoMiMsgAdapter, and clicked
 * notifications start AliPushRcvService with a NotifierInfo built from the message. A successful
 * "register" command result stores the regId in MiPrefsCache when it changed, then starts a
 * service with the action "<package>.push.action.REGISTRATION_ID" that carries the token and the
 * Xiaomi channel value. onReceiveRegisterResult only records the regId in the instance field, and
 * the other callbacks just log.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.xiaomi.prefs.MiPrefsCache;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoMiMsgReceiver extends PushMessageReceiver {

    /**
     * Per-instance field, so it holds only what this receiver instance saw from a successful
     * register result.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context,
                                            MiPushMessage message) {
        log("onReceivePassThroughMessage is called. " + message.toString());
        XiaoMiMsgAdapter.processMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage message) {
        log("onNotificationMessageClicked is called. " + message.toString());
        AliPushRcvService.startAliPushServiceReceived(context, NotifierInfo.create(message, false), true);
    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage message) {
        log("onNotificationMessageArrived is called. " + message.toString());
    }

    public static void log(String log) {
        LogUtil.d("XiaoMiMsgReceiver->" + log);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Both guards are needed because the context feeds the prefs cache and the intent, and the
        // message supplies the command.
        if (context == null) {
            log("onCommandResult:" + "context is null");
            return;
        }

        if (message == null) {
            log("onCommandResult:" + "message is null");
            return;
        }
        log("onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // For a register command, the first argument is taken as the registration ID; it is null
        // when the argument list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 means success; any other code only logs "register_fail".
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                String regId = MiPrefsCache.getRegId(context);
                log("received regID:" + mRegId + " curRegid:" + regId);

                // The ID is written only when it differs from the cached one, but the service
                // below is started on every success.
                if (!mRegId.equals(regId)) {
                    MiPrefsCache.saveRegId(context, mRegId);
                }

                // start service
                String action = context.getPackageName() + ".push.action.REGISTRATION_ID";
                Intent intent = new Intent(action);
                // Setting the package and adding the package-name category keep the intent inside
                // this app.
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_thirdpartytoken", mRegId);
                intent.putExtra("push_thirdchannel", PushOsType.XIAOMI.value());
                intent.addCategory(context.getPackageName());
                // Started through OreoServiceUnlimited rather than calling context.startService
                // directly.
                OreoServiceUnlimited.startService(context, intent);
                log("XiaoMiMsgReceiver startService with regId = " + mRegId + " action : " + intent.getAction());
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            log = " other command:" + command;
        }
        log(log);
    }

    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage message) {
        log("onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unlike onCommandResult, success here only updates mRegId: no prefs write and no
                // service start.
                mRegId = cmdArg;
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            // For non-register commands, the server's reason text is what gets logged.
            log = message.getReason();
        }
        log(log);
    }

    public static String getSimpleDate() {
        // "HH" is a 24-hour field, so 14:05:09 on 7 March gives "03-07
        // 14:05:09".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        // A new formatter is built on each call, since SimpleDateFormat instances are not
        // thread-safe; it uses the default locale and time zone.
        return format.format(new Date());
    }

}
