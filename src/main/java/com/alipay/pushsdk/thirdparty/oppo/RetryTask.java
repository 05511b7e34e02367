/*
 * TimerTask that OppoPushManager schedules after a failed registration; when it fires on the timer
 * thread, it asks the singleton to fetch the registration again.
 */
package com.alipay.pushsdk.thirdparty.oppo;

import android.content.Context;

import java.util.TimerTask;

public final class RetryTask extends TimerTask {

    private Context context;

    public RetryTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        OppoPushManager.getInstance(context).retryRegister();
    }
}
