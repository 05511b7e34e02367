// Stand-in for MPAndroidChart 3 (JitPack only): a y axis (left or right of the plot).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** 本替身的纵轴标签总画在图表区外侧 */
    public void setPosition(YAxisLabelPosition position) {
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
