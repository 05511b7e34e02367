// Stand-in for mPaaS scan (Alibaba's repo only, not served): what to scan for.
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType {
        QRCODE
    }

    private ScanType scanType;

    public ScanRequest setScanType(ScanType scanType) {
        this.scanType = scanType;
        return this;
    }
}
