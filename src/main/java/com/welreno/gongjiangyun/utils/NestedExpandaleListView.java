/*
 * ExpandableListView that measures its height as the sum of all its rows, for use inside a
 * scrolling parent.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 嵌套在ScrollView中使用的ExpandableListView，高度为全部条目之和
 */
public class NestedExpandaleListView extends ExpandableListView {
    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is the largest such value, and AT_MOST lets the list measure
        // every child up to it.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
