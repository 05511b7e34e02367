// Stand-in for mPaaS scan (Alibaba's repo only, not served): there is no camera; the "camera" sees the text set with setCameraText (by a test or a run). With text it reports a scan whose Intent data is that text, else a cancelled scan.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    private static volatile String sCameraText;

    public static void setCameraText(String text) {
        sCameraText = text;
    }

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        String text = sCameraText;
        if (text == null) {
            callback.onScanResult(false, null);
        } else {
            callback.onScanResult(true, new Intent().setData(Uri.parse(text)));
        }
    }
}
