// Stand-in for MPAndroidChart 3 (JitPack only): a LineChart that draws the data it is given, with axis labels, legend, tap selection and horizontal zoom/drag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mDensity;
    private LineData mData;
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlight;
    private boolean mDragEnabled = true, mMoved;
    /** 横向放大倍数与可见区起点相对最小 x 的偏移 */
    private float mScaleX = 1f, mOffsetX;
    private float mMinX, mMaxX, mMinY, mMaxY, mDownX, mLastX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** 本替身的 Description 不带文字，无需绘制 */
    public void setDescription(Description description) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** 本替身没有双指缩放手势，缩放只经 zoom() */
    public void setScaleEnabled(boolean enabled) {
    }

    /** 放大后能否左右拖动 */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** 按倍数横向缩放（至少 1 倍），像素点 x 下的数值保持不动；纵向不缩放 */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float width = mContent.width() > 0 ? mContent.width() : 1f;
        float ratio = Math.max(0f, Math.min(1f, (x - mContent.left) / width));
        float value = mMinX + mOffsetX + ratio * visibleRange();
        mScaleX = Math.max(1f, mScaleX * scaleX);
        mOffsetX = value - ratio * visibleRange() - mMinX;
        clampOffset();
        invalidate();
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        boolean first = true;
        // A null LineData throws here; MPAndroidChart's setData accepts null and then shows its
        // empty-chart text.
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (first || e.getX() < mMinX) mMinX = e.getX();
                if (first || e.getX() > mMaxX) mMaxX = e.getX();
                if (first || e.getY() < mMinY) mMinY = e.getY();
                if (first || e.getY() > mMaxY) mMaxY = e.getY();
                first = false;
            }
        }
        if (!Float.isNaN(mXAxis.getAxisMinimum())) mMinX = mXAxis.getAxisMinimum();
        if (mMaxX <= mMinX) mMaxX = mMinX + 1;
        // 纵轴从 0 起，顶部留出一成空间
        mMinY = Math.min(0f, mMinY);
        mMaxY = mMaxY <= mMinY ? mMinY + 1 : mMaxY + (mMaxY - mMinY) * 0.1f;
        clampOffset();
        invalidate();
    }

    private boolean isEmpty() {
        if (mData == null) return true;
        for (LineDataSet set : mData.getDataSets()) {
            if (!set.getValues().isEmpty()) return false;
        }
        return true;
    }

    private float visibleRange() {
        return (mMaxX - mMinX) / mScaleX;
    }

    private void clampOffset() {
        mOffsetX = Math.max(0f, Math.min(mOffsetX, mMaxX - mMinX - visibleRange()));
    }

    private float toPx(float x) {
        return mContent.left + (x - mMinX - mOffsetX) / visibleRange() * mContent.width();
    }

    private float toPy(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    private void usePaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(axis.getTextSize() * mDensity);
    }

    private float yLabelWidth(YAxis axis, List<Float> labels) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0;
        usePaint(axis);
        float w = 0;
        for (float v : labels) w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(v)));
        return w + 6 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = mDensity;
        if (isEmpty()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12 * d);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The text is fixed here and there is no setNoDataText; MPAndroidChart draws the
            // chart's no-data text, set through setNoDataText, in this same orange.
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        List<LineDataSet> sets = mData.getDataSets();
        float left = getPaddingLeft() + 8 * d, right = getWidth() - getPaddingRight() - 8 * d;
        float top = getPaddingTop() + 8 * d, bottom = getHeight() - getPaddingBottom() - 8 * d;

        // 图例：列出有名字的数据集
        List<LineDataSet> named = new ArrayList<>();
        for (LineDataSet set : sets) if (!TextUtils.isEmpty(set.getLabel())) named.add(set);
        if (mLegend.isEnabled() && !named.isEmpty()) {
            boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            float lineH = mLegend.getTextSize() * d * 1.5f;
            float legendH = lineH * (vertical ? named.size() : 1);
            boolean atTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
            boolean atRight = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
            float y = atTop ? top : bottom - legendH;
            float square = mLegend.getForm() == Legend.LegendForm.NONE ? 0 : mLegend.getTextSize() * d;
            float gap = 4 * d;
            mPaint.setTextSize(mLegend.getTextSize() * d);
            mPaint.setTextAlign(Paint.Align.LEFT);
            float total = 0;
            for (LineDataSet set : named) total += square + gap + mPaint.measureText(set.getLabel()) + 2 * gap;
            float x = atRight ? right - total : left;
            for (LineDataSet set : named) {
                float w = square + gap + mPaint.measureText(set.getLabel()) + 2 * gap;
                if (vertical) x = atRight ? right - w : left;
                float base = y + lineH * 0.75f;
                if (square > 0) {
                    mPaint.setColor(set.getColor());
                    canvas.drawRect(x, base - square, x + square, base, mPaint);
                }
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x + square + gap, base, mPaint);
                if (vertical) y += lineH;
                else x += w;
            }
            if (!mLegend.isDrawInsideEnabled()) {
                if (atTop) top += legendH;
                else bottom -= legendH;
            }
        }

        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xLabelH = xLabels ? mXAxis.getTextSize() * d * 1.6f : 0;
        if (xBottom) bottom -= xLabelH;
        else top += xLabelH;
        List<Float> leftLabels = mAxisLeft.computeLabels(mMinY, mMaxY);
        List<Float> rightLabels = mAxisRight.computeLabels(mMinY, mMaxY);
        left += yLabelWidth(mAxisLeft, leftLabels);
        right -= yLabelWidth(mAxisRight, rightLabels);
        mContent.set(left, top, right, bottom);

        // 纵轴标签与横向网格线
        YAxis[] axes = {mAxisLeft, mAxisRight};
        List<List<Float>> yLabels = new ArrayList<>();
        yLabels.add(leftLabels);
        yLabels.add(rightLabels);
        for (int a = 0; a < 2; a++) {
            YAxis axis = axes[a];
            if (!axis.isEnabled()) continue;
            for (float v : yLabels.get(a)) {
                float py = toPy(v);
                if (axis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, py, right, py, mPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    usePaint(axis);
                    mPaint.setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(axis.getFormattedLabel(v), a == 0 ? left - 3 * d : right + 3 * d, py + mPaint.getTextSize() / 3, mPaint);
                }
            }
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(a == 0 ? left : right, top, a == 0 ? left : right, bottom, mPaint);
        }

        // 横轴标签与竖向网格线
        if (mXAxis.isEnabled()) {
            float visMin = mMinX + mOffsetX;
            for (float v : mXAxis.computeLabels(visMin, visMin + visibleRange())) {
                float px = toPx(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, top, px, bottom, mPaint);
                }
                if (xLabels) {
                    usePaint(mXAxis);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    float py = xBottom ? bottom + mPaint.getTextSize() * 1.2f : top - mPaint.getTextSize() * 0.4f;
                    canvas.drawText(mXAxis.getFormattedLabel(v), px, py, mPaint);
                }
            }
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(left, xBottom ? bottom : top, right, xBottom ? bottom : top, mPaint);
        }

        // 折线、圆点、数值、选中线
        canvas.save();
        canvas.clipRect(left, top - 2 * d, right, bottom + 2 * d);
        Path path = new Path();
        for (LineDataSet set : sets) {
            path.reset();
            float px0 = 0, py0 = 0;
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                float px = toPx(values.get(i).getX()), py = toPy(values.get(i).getY());
                if (i == 0) path.moveTo(px, py);
                else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the horizontal midpoint, one at each end's y, so
                    // there is no intensity setting; MPAndroidChart builds the curve from
                    // neighbouring points and the data set's cubic intensity, 0.2 by default.
                    float mid = px0 + (px - px0) / 2;
                    path.cubicTo(mid, py0, mid, py, px, py);
                } else path.lineTo(px, py);
                px0 = px;
                py0 = py;
            }
            mPaint.setColor(set.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            for (Entry e : values) {
                if (set.isDrawCirclesEnabled()) canvas.drawCircle(toPx(e.getX()), toPy(e.getY()), 3 * d, mPaint);
                if (mData.isDrawValuesEnabled()) {
                    mPaint.setTextSize(9 * d);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Point values go through the left axis's formatter here, so an
                    // IndexAxisValueFormatter on that axis turns them into labels; MPAndroidChart
                    // formats them with each data set's own value formatter.
                    canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), toPx(e.getX()), toPy(e.getY()) - 5 * d, mPaint);
                }
            }
        }
        if (mHighlight != null && sets.get(mHighlight.getDataSetIndex()).isDrawHighlightIndicators()) {
            mPaint.setColor(Color.rgb(255, 187, 115));
            mPaint.setStrokeWidth(d);
            float px = toPx(mHighlight.getX());
            // Only a vertical indicator is drawn here; MPAndroidChart's line data sets also draw a
            // horizontal highlight line by default.
            canvas.drawLine(px, top, px, bottom, mPaint);
            mPaint.setStrokeWidth(0);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) mMoved = true;
                if (mMoved && mDragEnabled && mScaleX > 1f) {
                    mOffsetX -= (event.getX() - mLastX) / mContent.width() * visibleRange();
                    clampOffset();
                    invalidate();
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** 选中离点击处最近的点（先比横向，再比纵向）；再点已选中的点则取消选中 */
    private void selectAt(float px, float py) {
        List<LineDataSet> sets = mData.getDataSets();
        Entry best = null;
        int bestSet = -1;
        float bestDx = 0, bestDy = 0;
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) continue;
            for (Entry e : sets.get(s).getValues()) {
                float dx = Math.abs(toPx(e.getX()) - px), dy = Math.abs(toPy(e.getY()) - py);
                if (best == null || dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null) return;
        if (mHighlight != null && mHighlight.getX() == best.getX() && mHighlight.getDataSetIndex() == bestSet) {
            mHighlight = null;
            invalidate();
            if (mListener != null) mListener.onNothingSelected();
            return;
        }
        mHighlight = new Highlight(best.getX(), bestSet);
        invalidate();
        if (mListener != null) mListener.onValueSelected(best, mHighlight);
    }
}
