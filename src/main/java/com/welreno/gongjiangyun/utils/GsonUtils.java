/*
 * Thin wrappers over Gson: one shared instance for parsing and compact output, and an instance
 * built on each call with serializeNulls for output that keeps null fields.
 */
package com.welreno.gongjiangyun.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 转json，忽略值为null的字段
     */
    public static String toJsonFilterNullField(Object obj) {
        // Gson leaves out null fields by default, so the shared instance gives the filtered
        // output.
        return gson.toJson(obj);
    }

    /**
     * 转json，保留值为null的字段
     */
    public static String toJsonWtihNullField(Object obj) {
        return new GsonBuilder().serializeNulls().create().toJson(obj);
    }
}
