/*
 * Binds class rows for choosing attendance targets: name, student count with the 人 suffix, a count
 * description, and a selection icon picked from selectStatus. Clicks on rl_img are only registered
 * as child clicks; the adapter never changes selectStatus itself, so the handler must update the
 * item and rebind the row.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.ImageView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ClassInfo;

import java.util.List;

/**
 * 考勤选择班级：左侧图标（rl_img）切换整班选择，selectStatus 0 未选、1 全班、2 部分学生
 */
public class KqClassAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {

    public KqClassAdapter(List<ClassInfo> data) {
        super(R.layout.item_kq_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
        helper.setText(R.id.tv_className, item.getClassName());
        helper.setText(R.id.tv_stuNum, item.getStuNum() + "人");
        // Unselected classes get empty description text so that a recycled row does not keep
        // another class's text.
        helper.setText(R.id.tv_countDesc, item.getSelectStatus() == 0 ? "" : item.getCountDesc());
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (item.getSelectStatus() == 1) {
            iv_select.setImageResource(R.mipmap.icon_kq_select_all);
        } else if (item.getSelectStatus() == 2) {
            iv_select.setImageResource(R.mipmap.icon_kq_select_part);
        } else {
            iv_select.setImageResource(R.mipmap.icon_kq_select_nor);
        }
        helper.addOnClickListener(R.id.rl_img);
    }
}
