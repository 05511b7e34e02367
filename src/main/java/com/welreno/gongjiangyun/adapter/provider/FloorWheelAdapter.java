/*
 * Lets a wheel picker show a list of building floor children, exposing each entry's name as its
 * item. The list can be swapped with setData.
 */
package com.welreno.gongjiangyun.adapter.provider;

import com.welreno.gongjiangyun.entity.BuildingFloor;
import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class FloorWheelAdapter implements WheelAdapter {

    private List<BuildingFloor.ChildrensBean> items;

    public FloorWheelAdapter(List<BuildingFloor.ChildrensBean> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list reports zero items, so the wheel stays empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index).getName();
    }

    @Override
    public int indexOf(Object o) {
        // Searches the bean list itself, so the match only works when the argument is a
        // ChildrensBean; passing a name string returns -1.
        return items.indexOf(o);
    }

    public void setData(List<BuildingFloor.ChildrensBean> items) {
        this.items = items;
    }
}
