/*
 * Draws check-in process rows as a vertical timeline. Each row shows a status, a time and a title,
 * with connector lines above and below a status icon. The connectors are trimmed at both ends of
 * the list. The status text also picks the icon and the text colour.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqStuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class kqOperationAdapter extends BaseQuickAdapter<KqStuDetails.ProcessListBean, BaseViewHolder> {
    public kqOperationAdapter(List<KqStuDetails.ProcessListBean> data) {
        super(R.layout.item_kq_operation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KqStuDetails.ProcessListBean item) {
        View topLine = helper.getView(R.id.topLine);
        View bottomLine = helper.getView(R.id.bottomLine);
        TextView statusStr = (TextView) helper.getView(R.id.tv_statusStr);
        ImageView iv_cir = (ImageView) helper.getView(R.id.iv_cir);
        helper.setText(R.id.tv_statusStr, item.getStatusStr());
        helper.setText(R.id.tv_time, item.getCheckDate());
        helper.setText(R.id.tv_title, item.getTitle());

        // The first row hides its upper connector and the last row hides its lower one. With a
        // single item, both connectors are hidden.
        if (helper.getAdapterPosition() == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        // getItemCount comes from BaseQuickAdapter and can include header or footer views. In that
        // case the last data row may keep its lower line.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        // Only the exact status 未签到 (not checked in) gets the refuse icon and red text. Every
        // other status, including null, gets the tick icon and blue text.
        if (TextUtils.equals("未签到", item.getStatusStr())) {
            iv_cir.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_leave_refuse));
            statusStr.setTextColor(0xFFFF3B30);
        } else {
            iv_cir.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_leave_right));
            statusStr.setTextColor(0xFF3272FA);
        }

    }
}
