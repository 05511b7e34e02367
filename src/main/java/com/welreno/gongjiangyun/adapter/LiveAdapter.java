/*
 * Binds LiveInfo entries into live-session rows showing the host avatar, title, a status image,
 * presenter and start time, a month/day badge and a price. Status "1" shows a static image; any
 * other status shows a frame animation set as the background and starts it if it is not running.
 * Every date part comes from one Calendar built from getStartTime. The badge switches to "今天"
 * (today) when the start date matches the current date.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.LiveInfo;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {

    private Context context;

    public LiveAdapter(Context context, List<LiveInfo> data) {
        super(R.layout.view_live, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfo item) {

        GlideUtils.loadCircleImg(item.getHeadImg(),(ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_content,item.getLiveTital());

        ImageView iv_status = helper.getView(R.id.iv_status);

        if (TextUtils.equals(item.getStatus(),"1")){
            // Both the image and the background are set in each branch, so a recycled row drops
            // the other branch's look.
            iv_status.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tobegin));
            iv_status.setBackground(null);
        }else {
            iv_status.setImageDrawable(null);
            iv_status.setBackground(context.getResources().getDrawable(R.drawable.liveanim_list));
            //在代码里面设置帧动画
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) iv_status.getBackground();
            if (!mAnimationDrawable.isRunning()){
                mAnimationDrawable.start();
            }
        }

        // Every field read below, including the badge, comes from this Calendar.
        Calendar c = DateUtils.dateToCalendar(item.getStartTime());
        if (TextUtils.isEmpty(item.getTeacherName())){
            // Without a teacher name, the raw start time string is shown instead of the formatted
            // hour and minute.
            helper.setText(R.id.tv_info,"主讲："+"      直播时间："+item.getStartTime());
        }else {
            // Minutes under 10 get a leading zero added here, so the row shows 9:05 rather than
            // 9:5; hours are not padded.
            if (c.get(Calendar.MINUTE)<10){
                helper.setText(R.id.tv_info,"主讲："+item.getTeacherName()+
                        "      直播时间："+c.get(Calendar.HOUR_OF_DAY)+":0"+c.get(Calendar.MINUTE));
            }else {
                helper.setText(R.id.tv_info,"主讲："+item.getTeacherName()+
                        "      直播时间："+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE));
            }

        }


        // Calendar months are zero-based, hence the +1; for example, MONTH 0 shows as 1.
        helper.setText(R.id.tv_month,c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1));
        helper.setText(R.id.tv_day,c.get(Calendar.DAY_OF_MONTH)+"");


        // Both sides are "yyyy-MM-dd" strings, so equal strings mean the same calendar day.
        String oldTime = DateUtils.formatStrDate(item.getStartTime(), "yyyy-MM-dd");
        String strTime = DateUtils.getStrTime("yyyy-MM-dd");


        if (TextUtils.equals(strTime,oldTime)){
            helper.setText(R.id.tv_day,"今天");
            helper.setText(R.id.tv_month,"");
        }

        // IsPay "1" shows "免费". Otherwise the row shows the pay amount and a struck-through list
        // price.
        if (TextUtils.equals("1",item.getIsPay())){
            helper.setText(R.id.tv_price,"免费");
            helper.setText(R.id.tv_oldPrice,"");
        }else {
            helper.setText(R.id.tv_price,"¥"+item.getPayAmount());
            helper.setText(R.id.tv_oldPrice," ¥"+item.getPrice());
            TextView tv_price = helper.getView(R.id.tv_oldPrice);
            // Adds strike-through to the list price while keeping the paint's other flags.
            tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


    }

}
