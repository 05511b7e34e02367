/*
 * Binds each StatisticsBillItem to an item_statistics_bill row in a RecyclerView, showing the
 * student's name, a college|major|class line, and the paid and owed amounts in yuan.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StatisticsBillItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 账单款项
 */
public class StatisticsBillItemAdapter extends BaseQuickAdapter<StatisticsBillItem, BaseViewHolder> {
    public StatisticsBillItemAdapter(List<StatisticsBillItem> data) {
        super(R.layout.item_statistics_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsBillItem item) {
        helper.setText(R.id.tv_name, item.getStudentName());
        // The three fields are joined with "|", and Java string concatenation prints a null field
        // as the text "null".
        helper.setText(R.id.tv_content, item.getStudentCollege() + "|" + item.getStudentMajor() + "|" + item.getStudentClass());
        helper.setText(R.id.tv_inpaidAmount, "已缴：" + item.getInpaidAmount() + "元");
        helper.setText(R.id.tv_unpaidAmount, "欠缴：" + item.getUnpaidAmount() + "元");
    }

}
