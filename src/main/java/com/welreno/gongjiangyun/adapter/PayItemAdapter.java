/*
 * Shows the line items of a payment flow, each row pairing an item name with an amount whose sign
 * comes from the item's formula code.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.FlowDetails;
import com.welreno.gongjiangyun.entity.PayItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayItemAdapter extends BaseQuickAdapter<FlowDetails.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Separate list filled with the items given to the constructor, distinct from the adapter's
     * own data list.
     */
    private List<FlowDetails.ListBean> saveData = new ArrayList<>();

    public PayItemAdapter(List<FlowDetails.ListBean> datas) {
        super(R.layout.item_payterm, datas);
        saveData.addAll(datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder,FlowDetails.ListBean payItem) {

        viewHolder.setText(R.id.tv_name, payItem.getItemName());
        viewHolder.setText( R.id.tv_amount,transformationAmount(payItem.getFormula(),payItem.getPayAmount()));

    }

    /**
     * 1 正数
     * 2 负数
     */
    private String transformationAmount(int formula, double amount) {
        // Formula 2 puts a minus before a positive amount, so 12.5 renders as "-12.5"; a zero or
        // negative amount, or any other formula, prints as plain double text, e.g. 30.0 as "30.0".
        if(formula == 2 && amount > 0 )return "-" + amount;
        return amount+"";
    }

    public  interface SelectListener{
        void select(List<PayItem> stringList);
    }
}
