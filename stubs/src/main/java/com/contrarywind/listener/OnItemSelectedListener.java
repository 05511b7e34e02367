// Stand-in for Android-PickerView's wheelview 4 (jcenter only): told when the user moves a WheelView to another item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
