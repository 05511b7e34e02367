/*
 * Draws an approval timeline in which each ApprovalListBean becomes a row with a dot icon, title,
 * time and connecting lines above and below. Each bind first resets the icon, title colour and
 * top-line background to layout defaults cached on the first bind. It then applies overrides: the
 * first row has no top line and the last row has no bottom line. A step with no operation time
 * gets a pending dot and a grey line, and certain result codes get red styling.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StuLeaveDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LeaveSpeedAdapter extends BaseQuickAdapter<StuLeaveDetails.ApprovalListBean, BaseViewHolder> {
    public LeaveSpeedAdapter(List<StuLeaveDetails.ApprovalListBean> data) {
        super(R.layout.item_leavespeed, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuLeaveDetails.ApprovalListBean item) {

        View topLine = helper.getView(R.id.topLine);
        View bottomLine = helper.getView(R.id.bottomLine);
        ImageView ivCir = helper.getView(R.id.iv_cir);
        TextView tvContent = helper.getView(R.id.tv_content);

        // Keep the layout's own icon, title colour and line background, and put them back on every bind.
        Object[] defaults = (Object[]) tvContent.getTag(R.id.tv_content);
        if (defaults == null) {
            Drawable lineBg = topLine.getBackground();
            // The background's ConstantState is stored so that each bind gets a fresh copy of the
            // line drawable instead of sharing one instance.
            defaults = new Object[]{ivCir.getDrawable(), tvContent.getTextColors(), lineBg == null ? null : lineBg.getConstantState()};
            tvContent.setTag(R.id.tv_content, defaults);
        }
        ivCir.setImageDrawable((Drawable) defaults[0]);
        tvContent.setTextColor((ColorStateList) defaults[1]);
        topLine.setBackground(defaults[2] == null ? null : ((Drawable.ConstantState) defaults[2]).newDrawable());

        helper.setText(R.id.tv_content,item.getTitle());
        helper.setText(R.id.tv_time,item.getOperationTime());

        // Positions come from the holder; the last row is the one at getItemCount() - 1.
        if (helper.getAdapterPosition() == 0){
            topLine.setVisibility(View.GONE);
        }else {
            topLine.setVisibility(View.VISIBLE);
        }

        if (helper.getAdapterPosition()==getItemCount()-1){
            bottomLine.setVisibility(View.GONE);
        }else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        // An empty operation time marks a step that is not done yet, shown with the pending dot
        // and a grey top line.
        if (TextUtils.isEmpty(item.getOperationTime())){
            ivCir.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_leave_point));
            topLine.setBackgroundColor(0xffc7c7c7);
        }

        // Results "3" and "7" get red text and the refuse icon, which replaces the pending dot if
        // both cases apply. Result "5" gets red text only.
        if (TextUtils.equals("3",item.getOperationResult())|| TextUtils.equals("7",item.getOperationResult())){
            tvContent.setTextColor(0xffff1717);
            ivCir.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_leave_refuse));
        }

        if (TextUtils.equals("5",item.getOperationResult())){
            tvContent.setTextColor(0xffff1717);
        }

    }
}
