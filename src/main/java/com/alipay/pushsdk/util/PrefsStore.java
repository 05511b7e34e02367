/*
 * Base class that reads and writes single string entries in a SharedPreferences file whose name
 * each subclass supplies. Both accessors share one lock and return a fallback value instead of
 * throwing, logging any exception they catch.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.pushsdk.util.log.LogUtil;

public abstract class PrefsStore {

    public abstract String getPrefsName();

    private String prefsName = "";

    private Object lock = new Object();

    private boolean multiProcess = false;

    private Context context;

    public PrefsStore(Context ctx) {
        context = ctx;
        multiProcess = false;
        // getPrefsName is called while this constructor runs, before subclass fields are set, so
        // an override must return a value without depending on those fields.
        prefsName = getPrefsName();
    }

    public final String getString2(String itemKey) {
        if (context == null) {
            return null;
        }

        try {
            synchronized (lock) {
                SharedPreferences sp = getPreferences();
                return sp.getString(itemKey, null);
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }

        return null;
    }

    /**
     * multiProcess is only ever assigned false, so the file is always opened in MODE_PRIVATE.
     */
    private SharedPreferences getPreferences() {
        if (multiProcess) {
            return context.getSharedPreferences(prefsName,
                    Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public final boolean putString2(String itemKey, String itemValue) {
        if (context == null) {
            return false;
        }

        try {
            synchronized (lock) {
                SharedPreferences sp = getPreferences();
                // commit writes synchronously and returns whether the write reached storage, and
                // that boolean becomes this method's result.
                return sp.edit().putString(itemKey, itemValue).commit();
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }

        return false;
    }
}
