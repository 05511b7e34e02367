/*
 * Binds leave request records into rows showing type, remarks, start and end time, a coloured
 * status, an optional applicant block and the application time. Status colour comes from the
 * status string and the type and side-line colours from the numeric leave type. The remarks colour
 * is either greyed for records with an applicant or restored from the layout default, which is
 * cached in the view's tag on first bind.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.LeaveRecord;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class LeaveRecordAdapter extends BaseQuickAdapter<LeaveRecord.RecordsBean, BaseViewHolder> {
    public LeaveRecordAdapter(List<LeaveRecord.RecordsBean> data) {
        super(R.layout.item_leaverecord, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LeaveRecord.RecordsBean item) {
        helper.setText(R.id.tv_type,item.getLeaveTypeStr());
        helper.setText(R.id.tv_content,item.getRemarks());
        helper.setText(R.id.tv_startTime,"开始时间："+item.getLeaveStartTime());
        // The end-time line also carries the duration from getLeaveTimes in parentheses.
        helper.setText(R.id.tv_endTime,"结束时间："+item.getLeaveEndTime()+" ("+item.getLeaveTimes()+")");

        TextView tv_status = helper.getView(R.id.tv_status);
        LinearLayout ll_teacherView = helper.getView(R.id.ll_teacherView);

        // Status colour and text are set only when the status string is non-empty. Each code maps
        // to a fixed opaque ARGB colour, and codes sharing a case share a colour; for example, "1"
        // and "4" match.
        if (!TextUtils.isEmpty(item.getLeaveStatus())){
            switch (item.getLeaveStatus()){
                case "0":
                    tv_status.setTextColor(0xff3272fa);
                    break;
                case "1":
                case "4":
                    tv_status.setTextColor(0xff00dd73);
                    break;
                case "2":
                case "7":
                    tv_status.setTextColor(0xffff1717);
                    break;
                case "3":
                    tv_status.setTextColor(0xffffbc05);
                case "5":
                    tv_status.setTextColor(0xffffbc05);
                    break;
                case "6":
                    tv_status.setTextColor(0xffeb2f96);
                    break;
            }
            tv_status.setText(item.getLeaveStatusStr());
        }

        TextView tv_content = helper.getView(R.id.tv_content);
        // On the first bind the layout's original remarks colours are stored, using the tv_content
        // id as the tag key, before any override. Later binds restore from that copy.
        if (tv_content.getTag(R.id.tv_content) == null) {
            tv_content.setTag(R.id.tv_content, tv_content.getTextColors());
        }
        // A non-empty name means the record has an applicant: the avatar and "name·class" are
        // shown and the remarks turn grey. Otherwise the block is hidden and the cached default
        // colour is put back.
        if(!TextUtils.isEmpty(item.getName())){
            ll_teacherView.setVisibility(View.VISIBLE);
            GlideUtils.loadDetaultImg(item.getHeadImg(),
                    (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_name,item.getName()+"·"+item.getClassName());
            tv_content.setTextColor(0xff999999);
        } else {
            ll_teacherView.setVisibility(View.GONE);
            tv_content.setTextColor((ColorStateList) tv_content.getTag(R.id.tv_content));
        }

        View view = helper.getView(R.id.view_line);
        TextView tv_type = helper.getView(R.id.tv_type);

        // getLeaveType must be a decimal integer string, or parseInt throws. Types 1, 2 and 4
        // colour both the type label and the side line; type 3 colours only the label.
        switch (Integer.parseInt(item.getLeaveType())){
            case 1:
                tv_type.setTextColor(0xff00dd73);
                view.setBackgroundColor(0xff00dd73);
                break;
            case 2:
                tv_type.setTextColor(0xff3272fa);
                view.setBackgroundColor(0xff3272fa);
                break;
            case 3:
                tv_type.setTextColor(0xffff1717);
                break;
            case 4:
                tv_type.setTextColor(0xffffbc05);
                view.setBackgroundColor(0xffffbc05);
                break;
        }

        // The application time is parsed with "yyyy-MM-dd HH:mm:ss" and reduced to its day. When
        // that day equals today, only "HH:mm" is shown; otherwise the day string is shown. Both
        // day strings use the same pattern with a trailing space, so a same-day comparison
        // matches.
        long applicationTime = DateUtils.date2TimeStamp(item.getApplicationTime(), "yyyy-MM-dd HH:mm:ss");
        String sTime = DateUtils.timeStamp2Date(applicationTime, "yyyy-MM-dd ");
        String nowTime = DateUtils.timeStamp2Date(new Date().getTime(), "yyyy-MM-dd ");
        if (TextUtils.equals(sTime,nowTime)){
            helper.setText(R.id.tv_createTime,DateUtils.timeStamp2Date(applicationTime, "HH:mm"));
        }else {
            helper.setText(R.id.tv_createTime,sTime);
        }

    }
}
