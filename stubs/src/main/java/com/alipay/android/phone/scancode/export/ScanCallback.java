// Stand-in for mPaaS scan (Alibaba's repo only, not served): the scan result; the text is the Intent's data.
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
