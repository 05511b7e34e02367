// Stand-in for MPAndroidChart 3 (JitPack only): the legend: where the data set labels are listed and how.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendForm mForm = LegendForm.SQUARE;
    private LegendVerticalAlignment mVertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontal = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVertical = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVertical;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontal = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontal;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    /** true 时画在图表区内，不另占位置 */
    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public enum LegendForm {
        NONE, SQUARE
    }

    /**
     * This enum and the horizontal one lack the CENTER value that MPAndroidChart offers for both.
     */
    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }
}
