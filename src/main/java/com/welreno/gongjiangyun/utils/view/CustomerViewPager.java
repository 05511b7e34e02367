package com.welreno.gongjiangyun.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随内容的 ViewPager(对话框里的日历)，同 CustomHeightViewPager
 */
public class CustomerViewPager extends CustomHeightViewPager {

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
