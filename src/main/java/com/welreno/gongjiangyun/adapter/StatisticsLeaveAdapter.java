/*
 * Binds StatisticsLeave records to item_statistics_leave rows, showing name, class, remarks, a
 * start-end time span and the leave type name. The type label also gets a rounded, outlined
 * background, and its border and text color depend on the numeric leave type.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StatisticsLeave;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 请假统计
 */
public class StatisticsLeaveAdapter extends BaseQuickAdapter<StatisticsLeave, BaseViewHolder> {
    public StatisticsLeaveAdapter(List<StatisticsLeave> data) {
        super(R.layout.item_statistics_leave, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsLeave item) {
        // The row's context is needed to convert the 2dp corner radius and the 1dp border width
        // into pixels.
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_name, item.getStudentName());
        helper.setText(R.id.tv_class, item.getClassName());
        helper.setText(R.id.tv_content, item.getRemarks());
        helper.setText(R.id.tv_time, "时间：" + item.getLeaveStartTime() + "-" + item.getLeaveEndTime());
        helper.setText(R.id.tv_status, item.getLeaveTypeName());
        TextView tv_status = helper.getView(R.id.tv_status);
        // Types 1 and 2 each get their own color, and every other value falls into the third
        // style, including 0 or an unknown code. Each branch sets both the background and the text
        // color, so a recycled row never keeps the previous item's look.
        if (item.getLeaveType() == 1) {
            tv_status.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context, 2), 0xFFFFFFFF, 0xFF00B578, DensityUtil.dip2px(context, 1)));
            tv_status.setTextColor(0xFF00B578);
        } else if (item.getLeaveType() == 2) {
            tv_status.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context, 2), 0xFFFFFFFF, 0xFF1677FF, DensityUtil.dip2px(context, 1)));
            tv_status.setTextColor(0xFF1677FF);
        } else {
            tv_status.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context, 2), 0xFFFFFFFF, 0xFFFF8F1F, DensityUtil.dip2px(context, 1)));
            tv_status.setTextColor(0xFFFF8F1F);
        }
    }

}
