// Stand-in for the mPaaS push SDK's device info (not served): the EMUI version system property, "" off Huawei ROMs.
package com.alipay.pushsdk.util;

import com.alipay.pushsdk.util.log.LogUtil;

public final class DeviceInfo {

    public static String getHuaweiRomVersion() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            return (String) clz.getMethod("get", String.class, String.class).invoke(null, "ro.build.version.emui", "");
        } catch (Exception e) {
            LogUtil.printErr(e);
            return "";
        }
    }
}
