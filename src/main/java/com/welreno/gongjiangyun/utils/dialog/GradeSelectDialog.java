/*
 * Shows GradeList entries by grade name in a single bottom wheel and returns the chosen grade
 * through SelectListener on finish. setData fills a parallel name list and preselects the first
 * grade. The wheel listener maps each scrolled index back into data. The views and title exist
 * only after show() runs onCreate, so setData and setTitle must come after it.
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
import com.welreno.gongjiangyun.entity.GradeList;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能: 选择年级
 */
public class GradeSelectDialog extends Dialog implements View.OnClickListener {

    private Activity context;

    private TextView tv_title;

    /**
     * Package-private and assigned in initView, so it stays null until the dialog is shown.
     */
    WheelView wheelView;
    private SelectListener selectListener;

    public GradeSelectDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the dialog_leavetype layout, which supplies wl_content, tv_title and the finish
        // and cancel buttons.
        setContentView(R.layout.dialog_leavetype);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = dm.widthPixels; // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.finish_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.wl_content);
        wheelView.setLineSpacingMultiplier(2.5f);
        wheelView.setTextSize(18);
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);

        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Looks up data at the same position, since wheelData mirrors data in order.
                seletObj = data.get(index);
            }
        });
    }



    private List<GradeList> data;
    private GradeList seletObj;

    private List<String> wheelData = new ArrayList<>();

    /**
     * Requires show() first and a non-empty list, because get(0) runs before the names are copied.
     * Labels come from getGradeName, e.g. three grades give a three-row wheel with the first one
     * preselected.
     */
    public void setData(List<GradeList> data) {
        this.data = data;
        wheelData.clear();
        seletObj = data.get(0);
        for (int i = 0; i < data.size(); i++) {
            wheelData.add(data.get(i).getGradeName());
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
    }

    /**
     * tv_title is found in initView, so this must follow show().
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public interface SelectListener{
        void select(GradeList grade);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_tv:
                dismiss();
                break;
            // Sends the selected grade, or null if setData never ran, to the listener and then
            // dismisses.
            case R.id.finish_tv:
                if (selectListener != null){
                    selectListener.select(seletObj);
                }
                dismiss();
                break;
        }
    }
}
