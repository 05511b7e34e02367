// Stand-in for MPAndroidChart 3 (JitPack only): the data sets a LineChart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();
    private boolean mDrawValues = true;

    /** 传入的 null 被略过 */
    public LineData(LineDataSet... dataSets) {
        for (LineDataSet set : dataSets) {
            if (set != null) mDataSets.add(set);
        }
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    /** 是否在每个点上方写出它的数值 */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
