/*
 * Static helpers for joining and searching String arrays; each method reads array.length, so a
 * null array throws.
 */
package com.alipay.pushsdk.util;

public final class StringArrays {

    /**
     * Elements are separated by commas with no spaces: {"a","b"} gives "a,b", an empty array gives
     * "", and a null element appears as "null".
     */
    public static String join(String[] array) {
        String ret = "";
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                ret += ",";
            }
            ret += array[i];
        }
        return ret;
    }

    public static boolean containsExact(String[] array, String item) {
        if (item == null) {
            return false;
        }

        boolean ret = false;
        for (int i = 0; i < array.length; i++) {
            if (item.equals(array[i])) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns true when any non-null element contains item; for example, item "ab" matches the
     * element "cabd".
     */
    public static boolean containsSubstring(String[] array, String item) {
        boolean ret = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null && item != null && array[i].contains(item)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
