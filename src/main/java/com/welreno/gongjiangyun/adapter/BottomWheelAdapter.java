/*
 * Implements the contrarywind WheelAdapter contract as an empty source: the item count is 0,
 * getItem returns null for every index, and indexOf returns 0 for every object.
 */
package com.welreno.gongjiangyun.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class BottomWheelAdapter<T> implements WheelAdapter{
    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }
}
