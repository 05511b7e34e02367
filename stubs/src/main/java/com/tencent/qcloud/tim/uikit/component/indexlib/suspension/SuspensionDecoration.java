// Stand-in for TUIKit's index list (never published): draws a title bar above the first item of each section and keeps the current section's title stuck to the top of the list.
package com.tencent.qcloud.tim.uikit.component.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mTextLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        mTextLeft = (int) (16 * density);
        mBgPaint.setColor(0xFFEEEEEE);
        mTextPaint.setColor(0xFF999999);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SuspensionDecoration setDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * Layout positions are used directly as data indexes here, because this stub has no
     * header-view count to subtract, unlike TUIKit's decoration.
     */
    private boolean startsSection(int pos) {
        if (mDatas == null || pos < 0 || pos >= mDatas.size()) return false;
        ISuspensionInterface item = mDatas.get(pos);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) return false;
        return pos == 0 || !TextUtils.equals(item.getSuspensionTag(), mDatas.get(pos - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, startsSection(pos) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int pos = lp.getViewLayoutPosition();
            if (startsSection(pos)) {
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(pos).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null) return;
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) return;
        String tag = mDatas.get(pos).getSuspensionTag();
        if (tag == null) return;
        int top = parent.getPaddingTop();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(pos);
        if (holder != null && startsSection(pos + 1)) {
            int childBottom = holder.itemView.getBottom();
            if (childBottom < top + mTitleHeight) top = childBottom - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        c.drawText(tag, left + mTextLeft, top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
