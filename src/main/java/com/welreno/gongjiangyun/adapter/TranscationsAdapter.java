/*
 * Binds bill-record rows from BillRecords.RecordsBean, showing the amount with a yen sign followed
 * by the pay type, payment method, pay time, flow code and remark.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.BillRecords;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TranscationsAdapter extends BaseQuickAdapter<BillRecords.RecordsBean, BaseViewHolder> {
    public TranscationsAdapter(List<BillRecords.RecordsBean> data) {
        super(R.layout.item_transactions, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillRecords.RecordsBean item) {
        // Prefixes the amount with the yen sign, so an amount of 12.5 is shown as "¥12.5".
        helper.setText(R.id.tv_amount, "\u00A5" + item.getAmount());
        // Concatenating with "" turns a null field into the literal text "null" instead of passing
        // null to setText. The three lines after this one use the same pattern.
        helper.setText(R.id.tv_payTypeName, "" + item.getPayTypeName());
        helper.setText(R.id.tv_paymentMethodName, "" + item.getPaymentMethodName());
        helper.setText(R.id.tv_payTime, "" + item.getPayTime());
        helper.setText(R.id.tv_flowCode, "" + item.getFlowCode());
        // An empty or null remark clears the remark view.
        if (!TextUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.tv_remark, "" + item.getRemark());
        } else {
            helper.setText(R.id.tv_remark, "");
        }
    }
}
