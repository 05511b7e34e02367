/*
 * Fills each student repair record row with type name, location, content and creation time, then
 * sets two badges: a fee tag from isToll and a coloured status label from status. The fee tag is
 * set or hidden on every bind, so a recycled row never keeps the previous record's tag.
 */
package com.welreno.gongjiangyun.adapter;

import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学生端报修记录列表适配器
 */
public class RepairRecordAdapter extends BaseQuickAdapter<RepariRecord, BaseViewHolder> {

    public RepairRecordAdapter(List<RepariRecord> data) {
        super(R.layout.item_repairrecord, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepariRecord repariRecord) {

        TextView tv_istoll=helper.getView(R.id.tv_istoll);
        helper.setText(R.id.tv_name, repariRecord.getRepairTypeName());
        helper.setText(R.id.tv_address, repariRecord.getLocation());
        helper.setText(R.id.tv_content, repariRecord.getContent());
        helper.setText(R.id.tv_time, "报修时间：" + repariRecord.getCreateTime());
        TextView tv_status = helper.getView(R.id.tv_status);

        // A null isToll hides the tag. 0 shows a grey "not charged" tag on a faint grey round
        // rectangle, and any other value shows a blue "charged" tag on light blue.
        if (repariRecord.getIsToll() == null) {
            tv_istoll.setVisibility(View.GONE);
        }else {
            tv_istoll.setVisibility(View.VISIBLE);
            if (repariRecord.getIsToll()==0){
                tv_istoll.setText("不收费");
                tv_istoll.setTextColor(0xFF999999);
                tv_istoll.setBackground(ViewBgUtils.getRoundRectDrawable(1,0x1A000000));
            }else {
                tv_istoll.setText("收费");
                tv_istoll.setTextColor(0xFF1677FF);
                tv_istoll.setBackground(ViewBgUtils.getRoundRectDrawable(1,0xFFE7F1FF));
            }

        }


        // Status codes map to label and colour: 0 is pending in red, 1 is in progress in blue, 2
        // is completed in grey and 3 is rejected in red. Any other value leaves the label
        // unchanged.
        if (repariRecord.getStatus() == 0) {
            tv_status.setText("待处理");
            tv_status.setTextColor(0xFFFF1717);
        } else if (repariRecord.getStatus() == 1) {
            tv_status.setText("处理中");
            tv_status.setTextColor(0xFF3272FA);
        }
        if (repariRecord.getStatus() == 2) {
            tv_status.setText("已完成");
            tv_status.setTextColor(0xFF999999);
        }
        if (repariRecord.getStatus() == 3) {
            tv_status.setText("已拒绝");
            tv_status.setTextColor(0xFFFF1717);
        }

    }


}
