// Stand-in for SmartRefreshLayout v1 (not served): the refresh layout's API as the app calls it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * In the library, the setters return the layout for chaining and autoRefresh returns a boolean.
 * Here these return void.
 */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setEnableAutoLoadMore(boolean enabled);

    void setEnableOverScrollDrag(boolean enabled);

    void setEnableOverScrollBounce(boolean enabled);

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    void setEnableScrollContentWhenRefreshed(boolean enabled);

    void setPrimaryColorsId(int... colorIds);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void autoRefresh();

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadMore();

    ViewGroup getLayout();
}
