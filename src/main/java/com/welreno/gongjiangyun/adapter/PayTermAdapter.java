/*
 * Lists payable charge items, showing each item's name, a signed amount and a paid marker.
 * Optional items get a grey suffix rendered through Html.fromHtml.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.Html;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PayItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayTermAdapter extends BaseQuickAdapter<PayItem, BaseViewHolder> {
    private Context context;
    /**
     * Separate list filled with the items given to the constructor, distinct from the adapter's
     * own data list.
     */
    private List<PayItem> saveData = new ArrayList<>();

    public PayTermAdapter(Context context ,List<PayItem> datas) {
        super(R.layout.item_payterm, datas);
        this.context = context;
        saveData.addAll(datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder,PayItem payItem) {

        // An isSelect of "1" marks an optional item: the name is followed by "（可选缴）" (optional
        // payment) in #999999 grey.
        if("1".equals(payItem.getIsSelect())){
            viewHolder.setText(R.id.tv_name, Html.fromHtml(payItem.getChargeItemName()+" <font color= '#999999'>（可选缴）</font>"));
        } else{
            viewHolder.setText(R.id.tv_name, payItem.getChargeItemName());
        }
        viewHolder.setText( R.id.tv_amount,transformationAmount(payItem.getFormula(),payItem.getChargeItemAmount()));
        // An item counts as paid only when its charge amount exactly equals its paid amount, and
        // the status then reads "已缴" (paid); otherwise the status is cleared so a recycled row
        // shows nothing.
        if(payItem.getChargeItemAmount() == payItem.getInpaidAmount()){
            viewHolder.setText(R.id.tv_status, "已缴"  );
        }else{
            viewHolder.setText(R.id.tv_status, "" );
        }

    }

    /**
     * 1 正数
     * 2 负数
     */
    private String transformationAmount(int formula, double amount) {
        // Formula 2 makes a positive amount negative in the text, e.g. 80.0 becomes "-80.0"; other
        // formulas print the amount unchanged.
        if(formula == 2 && amount > 0 )return "-" + amount;
        return amount+"";
    }

    public  interface SelectListener{
        void select(List<PayItem> stringList);
    }
}
