/*
 * Stores and reads a single registration id in a private preferences file through one lazily
 * created, process-wide PrefsStore instance. The two static methods are the only entry points, and
 * they reject null inputs before touching storage.
 */
package com.alipay.pushsdk.thirdparty.xiaomi.prefs;

import android.content.Context;

import com.alipay.pushsdk.util.PrefsStore;

public class MiPrefsCache extends PrefsStore {

    private static volatile MiPrefsCache instance;

    /**
     * Double-checked locking on the volatile field builds the store once. It keeps the application
     * context, so the Context passed by the first caller is not retained.
     */
    private static MiPrefsCache getInstance(Context context) {
        if (instance == null) {
            synchronized (MiPrefsCache.class) {
                if (instance == null) {
                    instance = new MiPrefsCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private MiPrefsCache(Context context) {
        super(context);
    }

    @Override
    public final String getPrefsName() {
        return "mi_value";
    }

    public static boolean saveRegId(Context ctx, String regId) {
        if(ctx == null) {
            return false;
        }
        if(regId == null) {
            return false;
        }
        return getInstance(ctx).putString2("reg_id", regId);
    }

    public static String getRegId(Context ctx) {
        if(ctx == null) {
            return null;
        }
        return getInstance(ctx).getString2("reg_id");
    }
}
