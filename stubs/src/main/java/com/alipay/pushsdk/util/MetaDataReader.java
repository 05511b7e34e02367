// Stand-in for the mPaaS push SDK's manifest reader (not served): an <application> meta-data value as text.
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaDataReader {

    public static String readMetaData(Context context, String name) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Object value = info.metaData == null ? null : info.metaData.get(name);
        return value == null ? null : value.toString();
    }
}
