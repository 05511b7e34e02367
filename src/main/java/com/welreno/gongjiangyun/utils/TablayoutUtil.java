/*
 * Turns off the full-width tab indicator on the given TabLayout through setTabIndicatorFullWidth.
 */
package com.welreno.gongjiangyun.utils;

import com.google.android.material.tabs.TabLayout;

public class TablayoutUtil {
    /**
     * 指示器宽度与tab文字宽度一致
     */
    public static void reflex(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
