// Stand-in for MPAndroidChart 3 (JitPack only): one line of the chart: its points and how it is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> mValues;
    private final String mLabel;
    private Mode mMode = Mode.LINEAR;
    private int mColor = 0xFF8CEAFF;
    private boolean mDrawCircles = true, mHighlightEnabled = true, mDrawHighlightIndicators = true;
    /**
     * Lines default to 1 dp here; MPAndroidChart's LineDataSet starts at 2.5 dp.
     */
    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /** 线宽，单位 dp */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** 点击时能否选中这条线上的点 */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    /** 选中点时是否画一条竖线标出 */
    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }

    public boolean isDrawHighlightIndicators() {
        return mDrawHighlightIndicators;
    }

    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }
}
