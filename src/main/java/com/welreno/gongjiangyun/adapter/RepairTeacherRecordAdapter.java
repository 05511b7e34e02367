/*
 * Reuses the student repair-record layout for the teacher's list. The location becomes the
 * heading, the address line is hidden, the status slot becomes a grey "view details" label, and a
 * blue rounded action button offers the next step. Taps on that button go to the adapter's
 * child-click listener, which receives the row position.
 */
package com.welreno.gongjiangyun.adapter;

import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RepairTeacherRecordAdapter extends BaseQuickAdapter<RepariRecord, BaseViewHolder> {

    public RepairTeacherRecordAdapter(List<RepariRecord> data) {
        super(R.layout.item_repairrecord, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepariRecord repariRecord) {


        TextView tv_deal = helper.getView(R.id.tv_deal);
        // The button is made visible first, so a recycled row that was hidden for a closed request
        // shows the button again for an open one.
        tv_deal.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_name, repariRecord.getLocation());
        helper.getView(R.id.tv_address).setVisibility(View.GONE);
        helper.setText(R.id.tv_content, repariRecord.getContent());
        helper.setText(R.id.tv_time, "报修时间:" + repariRecord.getCreateTime());
        TextView tv_status = helper.getView(R.id.tv_status);
        tv_status.setText("查看详情");
        tv_status.setTextColor(0xFF999999);
        // The corner value is 12 dp converted to pixels.
        tv_deal.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(helper.itemView.getContext(),12),0xFF1677FF));
        // Status 0 offers accepting the repair and 1 offers completing it. Status 2 and the
        // rejected status 3 hide the button, because the request is closed.
        if (repariRecord.getStatus() == 0) {
            tv_deal.setText("接收报修");
        }
        if (repariRecord.getStatus() == 1) {
            tv_deal.setText("完成报修");
        }
        if (repariRecord.getStatus() == 2 || repariRecord.getStatus() == 3) {
            tv_deal.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.tv_deal);

    }


}
