/*
 * Offers a list of IndentityList.AppYonghurenzhengBean entries by name in one bottom wheel and
 * hands the chosen entry to SelectListener on finish. setData builds a parallel list of names for
 * the wheel and preselects the first entry. The wheel listener keeps `entity` in step with the
 * scrolled position. The views are made in onCreate, so setData must follow show().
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
import com.welreno.gongjiangyun.entity.IndentityList;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能: 选择用户认证身份
 */
public class DictBottomSelectDialog extends Dialog implements View.OnClickListener {

    private Activity context;

    private TextView tv_title;

    /**
     * Package-private and assigned in initView, so it stays null until show() runs onCreate.
     */
    WheelView wheelView;

    public DictBottomSelectDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the dialog_leavetype layout, which provides wl_content, tv_title and both
        // buttons.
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
                // The wheel index is also an index into dictBeanList, because wheelData is filled
                // in the same order.
                entity = dictBeanList.get(index);
            }
        });
    }

    private List<IndentityList.AppYonghurenzhengBean> dictBeanList;
    private IndentityList.AppYonghurenzhengBean entity;

    private List<String> wheelData = new ArrayList<>();

    /**
     * A null list returns without touching the wheel or the current selection. An empty list fails
     * at get(0).
     */
    public void setData(List<IndentityList.AppYonghurenzhengBean> dictBeanList) {
        if (dictBeanList == null) return;
        wheelData.clear();
        // Preselecting the first entry makes finishing without scrolling return it.
        entity = dictBeanList.get(0);
        this.dictBeanList = dictBeanList;
        for (int i = 0; i < dictBeanList.size(); i++) {
            wheelData.add(dictBeanList.get(i).getName());
        }
        // A new adapter is created each call, replacing the old list on the wheel.
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
    }


    public interface SelectListener{
        void select(IndentityList.AppYonghurenzhengBean dictBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv://取消
                dismiss();
                break;
            // The listener gets the selected entry, or null if setData never ran, and then the
            // dialog closes.
            case R.id.finish_tv:
                if (selectListener != null){
                    selectListener.select(entity);
                }
                dismiss();
                break;
        }
    }
}
