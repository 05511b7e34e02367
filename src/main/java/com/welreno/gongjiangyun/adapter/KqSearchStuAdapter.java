/*
 * Shows searched students with name, class, number and a checkbox whose state lives in each
 * KqStuInfo rather than in the view. On each bind the checkbox is reset from item.isSelected(),
 * then a fresh listener is attached that writes changes back to that item and forwards them to
 * OnSelectChangedListener, so the owner can track the selection while rows scroll and get reused.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqStuInfo;

import java.util.List;

/**
 * 搜索学生：姓名、班级、学号和勾选框；勾选框的改变写回 selected 并通知监听
 */
public class KqSearchStuAdapter extends BaseQuickAdapter<KqStuInfo, BaseViewHolder> {

    /**
     * Optional; while it is null, changes are still stored on the item but no one is told.
     */
    private OnSelectChangedListener onSelectChangedListener;

    public KqSearchStuAdapter(List<KqStuInfo> data) {
        super(R.layout.item_kq_searchstu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final KqStuInfo item) {
        helper.setText(R.id.tv_name, item.getStudentName());
        helper.setText(R.id.tv_class, item.getClassName());
        helper.setText(R.id.tv_studentNo, item.getStudentNo());
        CheckBox cb_select = helper.getView(R.id.cb_select);
        // 先去掉旧监听再设置状态，复用的行不会把状态报给上一条数据
        cb_select.setOnCheckedChangeListener(null);
        cb_select.setChecked(item.isSelected());
        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated first, so a later rebind of this row shows the same state
                // the user chose.
                item.setSelected(isChecked);
                if (onSelectChangedListener != null) {
                    onSelectChangedListener.onSelectChanged(item, isChecked);
                }
            }
        });
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(KqStuInfo item, boolean isSelected);
    }
}
