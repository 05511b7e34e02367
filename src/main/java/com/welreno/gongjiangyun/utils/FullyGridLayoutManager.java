/*
 * GridLayoutManager subclass that only forwards its constructor arguments and adds no layout or
 * measuring behavior of its own.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局，随内容撑开高度（RecyclerView 自动测量全部条目）
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
