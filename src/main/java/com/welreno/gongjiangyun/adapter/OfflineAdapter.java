/*
 * Renders offline course rows showing title, start time, date badge and price, all taken from the
 * course's train time and payment fields. The train time is turned into a Calendar once per row
 * and read for each field. A final date comparison can then overwrite the date badge.
 */
package com.welreno.gongjiangyun.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.OffLineCourse;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * 线下课程列表适配器
 */
public class OfflineAdapter extends BaseQuickAdapter<OffLineCourse, BaseViewHolder> {

    public OfflineAdapter(List<OffLineCourse> datas) {
        super(R.layout.item_offlinecourse, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, OffLineCourse offLineCourse) {

        viewHolder.setText(R.id.tv_content,offLineCourse.getTitle());

        Calendar calendar = DateUtils.dateToCalendar(offLineCourse.getTrainTime());
        // Minutes below ten get a leading zero, so 9:05 shows as "9:05" rather than "9:5"; the
        // hour is not padded.
        if(calendar.get(Calendar.MINUTE) < 10){
            viewHolder.setText(R.id.tv_info,"开始时间："+calendar.get(Calendar.HOUR_OF_DAY)+":0"+calendar.get(Calendar.MINUTE));
        }else {
            viewHolder.setText(R.id.tv_info,"开始时间："+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
        }
        // Calendar.MONTH is zero-based, so one is added: a course in March shows as "2020-3".
        viewHolder.setText(R.id.tv_month, calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
        viewHolder.setText(R.id.tv_day, calendar.get(Calendar.DAY_OF_MONTH)+"");
        // An isPay value of 1 is displayed as free, with the old price blanked; any other value
        // shows the pay amount plus the list price struck through.
        if(1==offLineCourse.getIsPay()){
            viewHolder.setText(R.id.tv_price, "免费"  );
            viewHolder.setText(R.id.tv_oldPrice, ""  );
        }else{
            viewHolder.setText(R.id.tv_price, "¥"+offLineCourse.getPayAmount() );
            viewHolder.setText(R.id.tv_oldPrice, "  ¥"+offLineCourse.getPrice() );
            TextView tv_oldPrice = viewHolder.getView( R.id.tv_oldPrice );
            tv_oldPrice.getPaint().setFlags(tv_oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //设置文字中间横线
        }

        // When the train date formatted as yyyy-MM-dd equals today's date in the same format, the
        // day label becomes "今天" (today) and the month label is cleared.
        if(TextUtils.equals(DateUtils.getStrTime("yyyy-MM-dd"),DateUtils.formatStrDate(offLineCourse.getTrainTime(),"yyyy-MM-dd"))){
            viewHolder.setText(R.id.tv_day, "今天"  );
            viewHolder.setText(R.id.tv_month, ""  );
        }
    }
}
