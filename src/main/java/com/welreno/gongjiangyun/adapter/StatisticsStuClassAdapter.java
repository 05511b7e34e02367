/*
 * Binds StatisticsStuClass entries to item_statistics_classinfo rows with the class name, an
 * instructor line, and a summary of the head count and the students currently on leave.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StatisticsStuClass;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 班级信息
 */
public class StatisticsStuClassAdapter extends BaseQuickAdapter<StatisticsStuClass, BaseViewHolder> {
    public StatisticsStuClassAdapter(List<StatisticsStuClass> data) {
        super(R.layout.item_statistics_classinfo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsStuClass item) {
        helper.setText(R.id.tv_name, item.getClassName());
        helper.setText(R.id.tv_instructors, "辅导员：" + item.getInstructors());
        // The run of spaces is part of the displayed text and keeps the two counts apart on one
        // line.
        helper.setText(R.id.tv_info, "班级人数：" + item.getStuCount() + "人      当前请假：" + item.getLeaveCount() + "人");
    }

}
