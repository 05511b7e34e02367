/*
 * Lists ConsumeInfo records as item_transaction rows. Each row shows the merchant name with a
 * prefix chosen by type, the trade time, and the consumed amount.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ConsumeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConsumeAdapter extends BaseQuickAdapter<ConsumeInfo, BaseViewHolder> {

    public ConsumeAdapter(List<ConsumeInfo> data) {
        super(R.layout.item_transaction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeInfo item) {
        // Type 1 gets the "计次：" prefix. Every other type, including 0, gets "金额：".
        if(item.getType()==1){
            helper.setText(R.id.tv_name,"计次："+item.getMerchantName());
        }else{
            helper.setText(R.id.tv_name,"金额："+item.getMerchantName());
        }
        helper.setText(R.id.tv_transactionName,item.getTradeTime());
        // Appending "" turns the amount into text, so it is not taken for a string resource id.
        helper.setText(R.id.tv_payAmount,item.getConsumeAmount()+"");
    }
}
