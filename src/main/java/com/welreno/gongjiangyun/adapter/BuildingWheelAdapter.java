/*
 * Feeds a wheel picker from a list of BuildingFloor items, showing each item's name. A null list
 * counts as zero items.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.entity.BuildingFloor;
import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * 查寝范围第一级（楼栋或专业）的滚轮数据，显示名称
 */
public class BuildingWheelAdapter implements WheelAdapter {

    private List<BuildingFloor> items;

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public BuildingWheelAdapter(List<BuildingFloor> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the name string rather than the item, and that string is what the wheel
        // displays.
        return items.get(index).getName();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
