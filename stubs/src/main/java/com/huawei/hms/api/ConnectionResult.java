// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): why a client could not connect.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
