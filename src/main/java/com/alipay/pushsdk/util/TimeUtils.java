/*
 * Formats epoch milliseconds as a local date-time string, and checks whether an earlier timestamp
 * lies within a given number of seconds of now.
 */
package com.alipay.pushsdk.util;

import com.alipay.pushsdk.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 格式化时间
 */
public class TimeUtils {

    private static final String TAG = LogUtil.makeLogTag(TimeUtils.class);

    public static String formatTime(long timeMills) {
        // 格式化时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return format.format(timeMills);
    }

    /**
     * Elapsed seconds are truncated by integer division: with before 2,500 ms ago and after 2, the
     * interval is 2, so the result is true.
     */
    public static boolean isWithinSeconds(long before, long after) {
        long intervalTime = (System.currentTimeMillis() - before) / 1000;
        LogUtil.d(TAG, "isBetweenTime compareTime=" + after + ", between=" + intervalTime);
        return intervalTime <= after;
    }
}
