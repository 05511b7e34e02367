/*
 * Bottom-anchored, screen-wide picker built on a non-cyclic wheel showing five rows. The finish
 * button reports the currently selected string to a SelectListener and closes; cancel only closes.
 * setData and setTitle use views that exist only after onCreate, so they must be called after the
 * dialog is shown.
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
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BillYearSelectDialog extends Dialog implements View.OnClickListener {
    WheelView wheelView;
    private List<String> wheelData = new ArrayList<>();
    private SelectListener selectListener;
    private TextView tv_title;
    /**
     * Starts null, is set to the first item by setData, and is updated by the wheel listener when
     * the user scrolls.
     */
    private String strYear;
    public BillYearSelectDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of the generic bottom selector, which supplies the title, finish and
        // cancel views and the wheel.
        setContentView(R.layout.dialog_leavetype);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //设置对话框宽度
        p.width = dm.widthPixels; //设置宽度为屏幕宽度,占满屏幕
        getWindow().setAttributes(p);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.finish_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        wheelView = findViewById(R.id.wl_content);
        wheelView.setLineSpacingMultiplier(2.5F);
        wheelView.setTextSize(18);
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                strYear = wheelData.get(i);
            }
        });

    }

    /**
     * Keeps the caller's list reference rather than a copy. The first item is preselected because
     * the wheel listener fires only on scrolling; an empty list throws at get(0).
     */
    public void setData(List<String> wheelData) {
        this.wheelData = wheelData;
        strYear = wheelData.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(this.wheelData));
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
    public interface SelectListener{
        void select(String year);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_tv:
                if(selectListener!=null){
                    // Passes null if setData was never called.
                    selectListener.select(strYear);
                }
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }
}
