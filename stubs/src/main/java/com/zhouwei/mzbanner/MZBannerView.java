// Stand-in for MZBannerView (JitPack only, not served): a ViewPager of holder-built pages with dot indicator, page clicks and autoplay.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages show flat, one at a time. Unlike MZBannerView's default look, neighbouring pages do not
 * peek in at the sides scaled down.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final long DELAY = 3000;
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mCreator;
    private BannerPageClickListener mListener;
    private boolean mPlaying;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mDatas.size() < 2) return;
            // Autoplay jumps from the last page back to the first (with three pages: 0, 1, 2, 0),
            // and a swipe stops at either end. MZBannerView by default loops endlessly, so both
            // keep moving forward.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        mCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
        mIndicator.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        updateIndicator(0);
        if (mPlaying) {
            removeCallbacks(mLoop);
            postDelayed(mLoop, DELAY);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mListener = listener;
    }

    public void start() {
        mPlaying = true;
        removeCallbacks(mLoop);
        postDelayed(mLoop, DELAY);
    }

    public void pause() {
        mPlaying = false;
        removeCallbacks(mLoop);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mLoop);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder holder = mCreator.createViewHolder();
            final View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
