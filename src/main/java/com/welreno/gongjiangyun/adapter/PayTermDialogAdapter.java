/*
 * Lists charge items in a payment dialog, showing each name, its amount and a check mark.
 */
package com.welreno.gongjiangyun.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PayItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayTermDialogAdapter extends BaseQuickAdapter<PayItem, BaseViewHolder> {
    public PayTermDialogAdapter( List<PayItem> data) {
        super(R.layout.item_dialog_pay, data);
    }
    @Override
    protected void convert(BaseViewHolder helper,PayItem item) {
        helper.setText(R.id.tv_name,item.getChargeItemName());
        helper.setText(R.id.tv_money,item.getChargeItemAmount()+"");
        ImageView iv_check = helper.getView(R.id.iv_check);
        // The check mark follows the item's isCheck flag; both branches set the visibility, so a
        // recycled row never keeps the previous item's mark.
        if (item.isCheck()) {
            iv_check.setVisibility(View.VISIBLE);
        } else{
            iv_check.setVisibility(View.GONE);
        }
    }
}
