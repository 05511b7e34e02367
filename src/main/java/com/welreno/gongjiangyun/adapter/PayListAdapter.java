/*
 * Binds bill rows: project name, major, paid, unpaid and due amounts, the deadline and a status
 * stamp image. The type passed to the constructor switches a row from the pay-button layout to a
 * check-details layout.
 */
package com.welreno.gongjiangyun.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.BillInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.RoundingMode;
import java.util.List;

public class PayListAdapter extends BaseQuickAdapter<BillInfo, BaseViewHolder> {

    /**
     * Row mode: 2 hides the divider and the pay button and shows the check-details view; any other
     * value leaves the inflated layout as it is.
     */
    private int type;

    public PayListAdapter( int type,List<BillInfo> datas) {
        super(R.layout.item_paidlist, datas);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillInfo item) {

        helper.setText(R.id.tv_name, item.getProjectName());
        helper.setText(R.id.tv_major, item.getStudentMajor());
        // Each amount is rounded half-up to two decimals, so 12.345 shows as 12.35 and 7 as 7.00;
        // only the unpaid amount gets a currency sign.
        helper.setText(R.id.tv_inpaidAmount,item.getInpaidAmount().setScale(2, RoundingMode.HALF_UP).toString());
        helper.setText(R.id.tv_unpaidAmount,"¥"+item.getUnpaidAmount().setScale(2, RoundingMode.HALF_UP).toString());
        helper.setText(R.id.tv_shouldAmount,item.getShouldAmount().setScale(2, RoundingMode.HALF_UP).toString());

        helper.setText(R.id.tv_time, "缴费截止 :  " + item.getProjectPeriod());
        // Registers the pay button for the adapter's child click handling, so the hosting screen
        // can react to taps on it.
        helper.addOnClickListener(R.id.tv_payBtn);

        if (type == 2){
            helper.getView(R.id.line).setVisibility(View.GONE);
            helper.getView(R.id.tv_payBtn).setVisibility(View.GONE);
            helper.getView(R.id.tv_checkDetails).setVisibility(View.VISIBLE);
        }

        ImageView imageView = helper.getView(R.id.iv_status);
        // Bill status codes 1, 2, 3, 4 and 6 each map to a stamp icon; any other code loads no
        // image.
        switch (item.getBillStatus()){
            case "1":
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_wj, imageView);
                break;
            case "2":
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_qj, imageView);
                break;
            case "3":
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_yj, imageView);
                break;
            case "4":
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_yt, imageView);
                break;
            case "6":
                GlideUtils.loadDrawableImg(R.mipmap.icon_pay_yzf, imageView);
                break;
            default:
                break;
        }

    }
}
