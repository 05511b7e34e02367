/*
 * Two linked bottom wheels let the user pick a building and then a floor. The result is reported
 * through SelectBack as the two ids and a joined name. The first wheel lists the BuildingFloor
 * entries, and the second lists the children of whichever entry is selected there. Selection is
 * tracked as the list positions firstId and secondId, which the wheel listeners keep up to date.
 * The views only exist after show() has run onCreate, so setData must be called after show(); the
 * finish button then reads both positions to build the callback.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.BuildingWheelAdapter;
import com.welreno.gongjiangyun.adapter.provider.FloorWheelAdapter;
import com.welreno.gongjiangyun.entity.BuildingFloor;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * @功能: 专业班级选择 / 楼栋楼层选择
 */
public class CheckBedRangeDialog extends Dialog {

    /**
     * Hosting activity, used in onCreate to read the display width.
     */
    private Activity context;

    private TextView tv_title;

    // 0专业班级选择 1楼号楼层选择
    private int type;

    /**
     * Upper-level wheel, fed from the BuildingFloor list by setData.
     */
    private WheelView wl_major;

    /**
     * Lower-level wheel, refilled with the children of the entry selected in wl_major.
     */
    private WheelView wl_class;

    private BuildingWheelAdapter buildingWheelAdapter;

    private FloorWheelAdapter floorWheelAdapter;

    /**
     * Same list instance handed to setData; both wheels and the finish handler index into it.
     */
    private List<BuildingFloor> buildingFloorList;

    /**
     * Position in buildingFloorList of the selected first-wheel item, not an entity id.
     */
    private int firstId;

    /**
     * Position of the selected item inside getChildrens() of the entry at firstId.
     */
    private int secondId;

    /**
     * Only stores arguments; no view exists until onCreate runs on show().
     */
    public CheckBedRangeDialog(Activity context, int type) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.type = type;
    }

    private SelectBack selectBack;

    public void setSelectBack(SelectBack selectBack) {
        this.selectBack = selectBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkbenrange);
        DisplayMetrics dm = new DisplayMetrics();
        // Anchors the dialog to the bottom and, below, stretches its width to the full screen
        // width in pixels.
        getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = dm.widthPixels; // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // type changes only the title text; data handling and the callback are the same for both
        // values.
        if (type == 0){
            tv_title.setText("专业班级选择");
        }else {
            tv_title.setText("楼栋楼层选择");
        }
        findViewById(R.id.finish_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. The callback then fires only when the list is non-empty
                // and the selected entry has a non-empty child list with a non-null item at
                // secondId.
                dismiss();
                if (selectBack != null && buildingFloorList != null && buildingFloorList.size() != 0 && buildingFloorList.get(firstId) != null && buildingFloorList.get(firstId).getChildrens() != null && buildingFloorList.get(firstId).getChildrens().size() != 0 && buildingFloorList.get(firstId).getChildrens().get(secondId) != null){
                    // Sends the entry id, the child id and the two names joined with no separator,
                    // so names "B1" and "3F" give "B13F".
                    selectBack.select(buildingFloorList.get(firstId).getId(),buildingFloorList.get(firstId).getChildrens().get(secondId).getId(),buildingFloorList.get(firstId).getName() + buildingFloorList.get(firstId).getChildrens().get(secondId).getName());
                }
            }
        });
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wl_major = (WheelView) findViewById(R.id.wl_major);
        wl_class = (WheelView) findViewById(R.id.wl_class);

        // Both wheels share one look: 2.5x line spacing, size 18 text, five visible rows, and no
        // wrap-around at the ends.
        wl_major.setLineSpacingMultiplier(2.5f);
        wl_major.setTextSize(18);
        wl_major.setItemsVisibleCount(5);
        wl_major.setCyclic(false);

        wl_class.setLineSpacingMultiplier(2.5f);
        wl_class.setTextSize(18);
        wl_class.setItemsVisibleCount(5);
        wl_class.setCyclic(false);

        wl_major.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Changing the first wheel swaps the second wheel's data for the new entry's
                // children, resets secondId to 0 and scrolls back to the top, so the stored index
                // matches the shown item.
                floorWheelAdapter.setData(buildingFloorList.get(index).getChildrens());
                firstId = index;
                secondId = 0;
                wl_class.setCurrentItem(0);
            }
        });

        wl_class.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only records the index; the ids are looked up when finish is tapped.
                secondId = index;
            }
        });

    }

    /**
     * Call after show(), because the wheels are created in onCreate. The list must be non-empty,
     * because get(0) seeds the second wheel. Both positions restart at 0, so finishing without
     * scrolling picks the first entry's first child.
     */
    public void setData(List<BuildingFloor> buildingFloorList){
        this.buildingFloorList = buildingFloorList;
        buildingWheelAdapter = new BuildingWheelAdapter(buildingFloorList);
        wl_major.setAdapter(buildingWheelAdapter);
        wl_major.setCurrentItem(0);
        floorWheelAdapter = new FloorWheelAdapter(buildingFloorList.get(0).getChildrens());
        wl_class.setAdapter(floorWheelAdapter);
        firstId = 0;
        secondId = 0;
    }

    /**
     * Receives the entry id, child id and joined display name chosen on finish.
     */
    public interface SelectBack{
        void select(String majorId,String classId,String content);
    }

}
