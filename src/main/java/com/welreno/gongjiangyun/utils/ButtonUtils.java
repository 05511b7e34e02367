/*
 * Debounces clicks with static state shared by every caller in the process. A click counts as a
 * repeat only when it has the same button id as the last accepted click and comes within the time
 * window.
 */
package com.welreno.gongjiangyun.utils;

public class ButtonUtils {
    private static long lastClickTime;
    private static long DIFF = 1000;
    private static int lastButtonId = -1;

    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     * @return
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // With diff 1000, id 5 accepted at t=1000 and id 5 again at t=1600 returns true. The
        // lastClickTime > 0 test lets the very first call through.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            LogUtil.v("isFastDoubleClick","短时间内按钮多次触发");
            return true;
        }
        // Only accepted clicks update the state, so rejected taps do not extend the window. A
        // click on a different id is accepted and becomes the new reference.
        lastClickTime = currentTime;
        lastButtonId = buttonId;
        return false;
    }
}
