// Stand-in for Android-PickerView's wheelview 4 (jcenter only): a wheel that shows its adapter's items; a drag, fling or tap moves the selection.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private float mTextSize, mLineSpacing = 1.6f;
    private int mVisibleCount = 7, mCurrent;
    private boolean mCyclic = true, mMoved;
    /** 拖动中的像素偏移，向下为正 */
    private float mScroll, mDownY, mLastY;
    private VelocityTracker mTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextSize = 20 * mDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 文字大小，单位 dp */
    public void setTextSize(float size) {
        // Takes any size, where the library ignores a size that is not above zero.
        mTextSize = size * mDensity;
        requestLayout();
        invalidate();
    }

    /** 行高 = 文字大小 × 倍数 */
    public void setLineSpacingMultiplier(float multiplier) {
        // Used as given, where the library clamps the multiplier to between 1.0 and 4.0.
        mLineSpacing = multiplier;
        requestLayout();
        invalidate();
    }

    /** 同时可见的行数，偶数加一使选中行居中 */
    public void setItemsVisibleCount(int count) {
        mVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    /** true 时首尾相接循环滚动 */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** 换数据；选中位置不变（超出时落到最后一项） */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    /** 直接选中某项，不通知监听 */
    public void setCurrentItem(int index) {
        mCurrent = index;
        mScroll = 0;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        return mTextSize * mLineSpacing;
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) return 0;
        return mCyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    private String text(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mTextSize);
        float width = 0;
        for (int i = 0; i < count(); i++) width = Math.max(width, mPaint.measureText(text(i)));
        setMeasuredDimension(resolveSize((int) (width + 16 * mDensity) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * mVisibleCount) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), cy = getHeight() / 2f;
        mPaint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, mPaint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, mPaint);
        int n = count();
        if (n == 0) return;
        int current = normalize(mCurrent);
        mPaint.setTextSize(mTextSize);
        int half = mVisibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = current + k;
            if (!mCyclic && (index < 0 || index >= n)) continue;
            float y = cy + k * h + mScroll;
            mPaint.setColor(Math.abs(y - cy) < h / 2 ? 0xFF2A2A2A : 0xFFA8A8A8);
            // Rows are drawn flat at even spacing, where the library lays them on a curved wheel,
            // shrinking and tilting the rows that are further from the center.
            canvas.drawText(text(normalize(index)), getWidth() / 2f, y + mTextSize / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return super.onTouchEvent(event);
        float y = event.getY(), h = itemHeight();
        if (mTracker == null) mTracker = VelocityTracker.obtain();
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                mMoved = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) mMoved = true;
                if (mMoved) {
                    mScroll += y - mLastY;
                    if (!mCyclic) {
                        int current = normalize(mCurrent);
                        mScroll = Math.max((current - count() + 1) * h, Math.min(current * h, mScroll));
                    }
                    invalidate();
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (!mMoved) {
                    // 点击：选中被点的那一行
                    performClick();
                    target = normalize(mCurrent) + Math.round((y - getHeight() / 2f) / h);
                } else {
                    // 拖动或甩动：按松手时的偏移加上约 0.2 秒的惯性距离
                    mTracker.computeCurrentVelocity(1000);
                    target = normalize(mCurrent) - Math.round((mScroll + mTracker.getYVelocity() * 0.2f) / h);
                }
                mTracker.recycle();
                mTracker = null;
                // Jumps straight to the target row and calls the listener at once, where the
                // library first scrolls there with an animated fling and settle.
                select(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTracker.recycle();
                mTracker = null;
                mScroll = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int index) {
        int old = normalize(mCurrent);
        mCurrent = normalize(index);
        mScroll = 0;
        invalidate();
        if (mCurrent != old && mListener != null) mListener.onItemSelected(mCurrent);
    }
}
