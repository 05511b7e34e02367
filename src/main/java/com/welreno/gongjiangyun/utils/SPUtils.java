/*
 * Reads and writes the single preferences file share_data. put chooses the typed setter from the
 * value's runtime class, uses the application context from MyApp and saves with apply. get chooses
 * the typed getter from the class of the default value.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welreno.gongjiangyun.MyApp;

/**
 * SharedPreferences 工具类，取值类型由默认值决定
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getSp(MyApp.getContext()).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null becomes
            // the string "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but a later get in the same process already sees
        // the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp(MyApp.getContext());
        // If the stored value's type differs from the default's, the SharedPreferences getter
        // throws ClassCastException; for example, put("n", 3) followed by get("n", "") throws.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or a default of any other class, returns null without reading the file.
        return null;
    }

    /**
     * Uses the given context but the same file name, so it changes the same preferences that put
     * and get use.
     */
    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
