// Stand-in for SmartRefreshLayout v1 (not served): hosts one content view; pull down at the top refreshes, pull up (or scrolling a list to its end) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer sInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final int mTouchSlop;
    private RefreshHeader mHeader;
    private View mContent;
    private int[] mPrimaryColors;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mEnableAutoLoadMore = true, mEnableLoadMoreWhenContentNotFull = true;
    private boolean mRefreshing, mLoading, mDragging;
    private float mDownY;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sInitializer != null) sInitializer.initialize(context, this);
        // In the library the header slides with the finger. Here it is only added hidden above the
        // content and made visible while a refresh runs.
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
            if (mPrimaryColors != null) mHeader.setPrimaryColors(mPrimaryColors);
            mHeader.getView().setVisibility(GONE);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            if (mHeader == null || getChildAt(i) != mHeader.getView()) mContent = getChildAt(i);
        }
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContent != null && mHeader != null && mHeader.getView().getVisibility() == VISIBLE) {
            mContent.offsetTopAndBottom(mHeader.getView().getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** 内容在顶部时下拉松手刷新，在底部时上拉松手加载更多 */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && mContent != null && Math.abs(dy) > mTouchSlop) {
                    mDragging = dy > 0 ? canRefresh() && !mContent.canScrollVertically(-1)
                            : canLoadMore() && !mContent.canScrollVertically(1)
                            && (mEnableLoadMoreWhenContentNotFull || mContent.canScrollVertically(-1));
                }
                break;
            // The library moves the content with the finger and only triggers once a set pull
            // distance is reached. Here only the direction on release counts, so any accepted drag
            // past the touch slop starts a refresh (finger lower than at down) or a load.
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    if (ev.getY() > mDownY) autoRefresh();
                    else loadMore();
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private boolean canRefresh() {
        return !mRefreshing && !mLoading && mEnableRefresh && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return !mRefreshing && !mLoading && mEnableLoadMore && mLoadMoreListener != null;
    }

    private void loadMore() {
        if (!canLoadMore()) return;
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    private void showHeader(boolean show) {
        if (mHeader != null) mHeader.getView().setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The library animates the header open before calling onRefresh. This calls the listener at
     * once and only toggles the header's visibility.
     */
    @Override
    public void autoRefresh() {
        if (!canRefresh()) return;
        mRefreshing = true;
        showHeader(true);
        mRefreshListener.onRefresh(this);
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        showHeader(false);
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> finishRefresh(), delayed);
    }

    /**
     * No footer exists here, so a load shows nothing on screen, unlike the library, which shows
     * and then hides a footer.
     */
    @Override
    public void finishLoadMore() {
        mLoading = false;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    // 以下三项只影响拖动动画，此替身没有动画
    @Override
    public void setEnableOverScrollDrag(boolean enabled) {
    }

    @Override
    public void setEnableOverScrollBounce(boolean enabled) {
    }

    @Override
    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        mPrimaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) mPrimaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        if (mHeader != null) mHeader.setPrimaryColors(mPrimaryColors);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
