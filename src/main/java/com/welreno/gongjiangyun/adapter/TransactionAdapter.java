/*
 * Binds payment-flow rows, filling the name, pay type and time texts from a FlowInfo item and
 * showing the amount with a sign that depends on the flow type.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.FlowInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TransactionAdapter extends BaseQuickAdapter<FlowInfo, BaseViewHolder> {
    public TransactionAdapter(List<FlowInfo> data) {
        super(R.layout.item_transaction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowInfo item) {
        helper.setText(R.id.tv_name, item.getPayName());
        helper.setText(R.id.tv_transactionTime, item.getPayTypeName());
        helper.setText(R.id.tv_transactionName, item.getPayTime());
        //收入
        if (TextUtils.equals("5",item.getFlowType())) {
            // Only flow type "5" gets a plus sign, so an amount of 20 shows as "+20". Every other
            // type, including null, shows as "-20".
            helper.setText(R.id.tv_payAmount,"+"+item.getPayAmount());
        }else {
            helper.setText(R.id.tv_payAmount,"-"+item.getPayAmount());
        }
    }
}
