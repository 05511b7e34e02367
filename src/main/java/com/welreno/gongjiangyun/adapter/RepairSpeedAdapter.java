/*
 * Draws an approval timeline from a leave record's steps, one row per step with its title and
 * operation time. The first row hides the connector above its dot and the last row hides the one
 * below. In a three-step list, row 0 shows only the lower line, row 1 shows both and row 2 shows
 * only the upper; a single step shows neither. Steps with no operation time get a grey dot and a
 * grey connector, and timed steps get back the drawables the row had when first inflated.
 */
package com.welreno.gongjiangyun.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StuLeaveDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RepairSpeedAdapter extends BaseQuickAdapter<StuLeaveDetails.ApprovalListBean, BaseViewHolder> {

    public RepairSpeedAdapter(List<StuLeaveDetails.ApprovalListBean> data) {
        super(R.layout.item_leavespeed, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, StuLeaveDetails.ApprovalListBean item) {

        View topLine = helper.getView(R.id.topLine);
        View bottomLine = helper.getView(R.id.bottomLine);
        ImageView iv_cir = helper.getView(R.id.iv_cir);
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_time, item.getOperationTime());
        if (helper.getAdapterPosition() == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        // Keep the row's icon and connector as inflated, so a reused row can show them again.
        if (helper.itemView.getTag(R.id.iv_cir) == null) {
            // Stored under the R.id.iv_cir tag key: index 0 is the dot drawable and index 1 is the
            // upper connector's background.
            helper.itemView.setTag(R.id.iv_cir, new Object[]{iv_cir.getDrawable(), topLine.getBackground()});
        }
        Object[] defaults = (Object[]) helper.itemView.getTag(R.id.iv_cir);

        // An empty or null operation time marks a step that has not been reached.
        if (TextUtils.isEmpty(item.getOperationTime())) {
            iv_cir.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_leave_point));
            topLine.setBackgroundDrawable(new ColorDrawable(0xFFC7C7C7));
        } else {
            iv_cir.setImageDrawable((Drawable) defaults[0]);
            topLine.setBackgroundDrawable((Drawable) defaults[1]);
        }

    }
}
