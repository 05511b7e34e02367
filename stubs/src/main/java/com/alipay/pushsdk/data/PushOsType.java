// Stand-in for the mPaaS push SDK's channel type (not served): the channel a device token came from.
package com.alipay.pushsdk.data;

public enum PushOsType {
    ANDROID(0), HUAWEI(1), XIAOMI(2), OPPO(3), VIVO(4);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
