/*
 * Binds each recharge flow record into an item_transaction row. Flow type "6" shows a dormitory
 * number on the name line. Any other flow type uses the type field to choose a count or amount
 * label, followed by a masked campus-card number from hideStr. Pay type name, pay time and a
 * "+"-prefixed amount fill the other three views.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.FlowInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<FlowInfo, BaseViewHolder> {

    public RechargeAdapter(List<FlowInfo> data) {
        super(R.layout.item_transaction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowInfo item) {
        if (TextUtils.equals("6", item.getFlowType())) {
            helper.setText(R.id.tv_name, "宿舍号：" + item.getCollectionUnit());
        } else {
            if (TextUtils.equals("1", item.getType()))
                helper.setText(R.id.tv_name, "计次：" + "校园卡" + hideStr(item.getCollectionUnit()));
            else
                helper.setText(R.id.tv_name, "金额：" + "校园卡" + hideStr(item.getCollectionUnit()));

        }

        helper.setText(R.id.tv_transactionTime, item.getPayTypeName());
        helper.setText(R.id.tv_transactionName, item.getPayTime());
        helper.setText(R.id.tv_payAmount, "+" + item.getPayAmount());

    }


    /**
     * Keeps the first four and last four characters with "****" between them, so "12345678901"
     * gives "1234****8901". Strings of four to eight characters overlap, so "123456" gives
     * "1234****3456". A string shorter than four makes substring throw, and the catch returns
     * "****" plus the whole string.
     */
    private String hideStr(String str) {
        String result = null;
        try {
            String frontStr = str.substring(0, 4);
            String behindStr = str.substring(str.length() - 4 > 0 ? str.length() - 4 : 0);
            result = frontStr + "****" + behindStr;
        } catch (Exception e) {
            result = "****" + str;
        }

        return result;
    }

}
