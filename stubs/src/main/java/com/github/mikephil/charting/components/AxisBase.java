// Stand-in for MPAndroidChart 3 (JitPack only): an axis: where its labels go, how they read, grid lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true, mDrawLabels = true, mForceLabels;
    private int mLabelCount = 6;
    private float mGranularity;
    private float mAxisMinimum = Float.NaN;
    private IndexAxisValueFormatter mFormatter;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** force 为 true 时正好 count 个等分标签，否则约 count 个取整的标签 */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    /** 标签之间的最小间隔 */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /** 未设置时为 NaN，由数据决定 */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) return mFormatter.getFormattedValue(value);
        // Without a formatter, whole numbers print plainly and others with one decimal;
        // MPAndroidChart's default axis formatter picks the number of decimals from the label
        // step.
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    /** min..max 之间各标签的数值 */
    public List<Float> computeLabels(float min, float max) {
        List<Float> values = new ArrayList<>();
        if (mForceLabels && mLabelCount > 1) {
            for (int i = 0; i < mLabelCount; i++) values.add(min + (max - min) * i / (mLabelCount - 1));
            return values;
        }
        float step = (max - min) / Math.max(1, mLabelCount);
        double mag = Math.pow(10, Math.floor(Math.log10(step)));
        double sig = step / mag;
        step = (float) ((sig <= 1 ? 1 : sig <= 2 ? 2 : sig <= 5 ? 5 : 10) * mag);
        step = Math.max(step, mGranularity);
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-4; v += step) values.add((float) v);
        return values;
    }
}
