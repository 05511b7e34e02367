/*
 * Binds a student's BillListBean entries to item_stubill rows showing the template name, the
 * charged amount and the unpaid amount. The unpaid figures are greyed out when nothing is owed.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StudentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学生账单
 */
public class StuBillAdapter extends BaseQuickAdapter<StudentInfo.BillListBean, BaseViewHolder> {
    public StuBillAdapter(List<StudentInfo.BillListBean> data) {
        super(R.layout.item_stubill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentInfo.BillListBean item) {
        TextView tv_templateName = helper.getView(R.id.tv_templateName);
        TextView tv_chargeItemAmount = helper.getView(R.id.tv_chargeItemAmount);
        TextView tv_unpaidAmount = helper.getView(R.id.tv_unpaidAmount);
        TextView tv_unpaid = helper.getView(R.id.tv_unpaid);
        tv_templateName.setText(item.getTemplateName());
        tv_chargeItemAmount.setText(item.getChargeItemAmount() + "");
        tv_unpaidAmount.setText(item.getUnpaidAmount() + "");
        // On the first bind of a view, its layout-defined text colors are saved in the view's tag.
        // Later binds of the same recycled view read back that saved ColorStateList.
        if (tv_unpaidAmount.getTag() == null) {
            tv_unpaidAmount.setTag(tv_unpaidAmount.getTextColors());
            tv_unpaid.setTag(tv_unpaid.getTextColors());
        }
        // Example: a bill with unpaid 0 turns both labels grey. If that view is later reused for a
        // bill with unpaid 50, the colors saved in the tag are restored rather than left grey.
        if (item.getUnpaidAmount() == 0) {
            tv_unpaidAmount.setTextColor(0xFFc7c7c7);
            tv_unpaid.setTextColor(0xFFc7c7c7);
        } else {
            tv_unpaidAmount.setTextColor((ColorStateList) tv_unpaidAmount.getTag());
            tv_unpaid.setTextColor((ColorStateList) tv_unpaid.getTag());
        }
    }

}
