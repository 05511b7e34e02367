/*
 * Shows amount strings as selectable chips. The row at the stored position gets the red outline
 * and red text, and every other row is grey. setSelectPosition moves the highlight and redraws all
 * rows.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeAmountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so nothing is highlighted until setSelectPosition is called.
     */
    private int position = -1;

    public RechargeAmountAdapter(List<String> data) {
        super(R.layout.item_amount, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_amount = helper.getView(R.id.tv_amount);
        helper.setText(R.id.tv_amount, item);
        if (helper.getAdapterPosition() == position) {
            tv_amount.setBackgroundResource(R.drawable.bg_red_stoke4);
            tv_amount.setTextColor(0xFFFF1717);
        } else {
            tv_amount.setBackgroundResource(R.drawable.bg_gary_stoke);
            tv_amount.setTextColor(0xFF999999);
        }
    }

    public void setSelectPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
}
