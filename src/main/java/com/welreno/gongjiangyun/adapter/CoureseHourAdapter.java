/*
 * Shows a course's lessons in item_coursehour rows with title, summary and study progress. The row
 * at the selected position shows a red "playing" label with a play icon in place of its
 * percentage. setSelectPosition moves that marker and rebinds every row.
 */
package com.welreno.gongjiangyun.adapter;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.CourseItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CoureseHourAdapter extends BaseQuickAdapter<CourseItem, BaseViewHolder> {
    public CoureseHourAdapter(List<CourseItem> data) {
        super(R.layout.item_coursehour, data);
    }
    /**
     * Selected row position; the first row is selected until setSelectPosition is called.
     */
    private int position=0;
    @Override
    protected void convert(BaseViewHolder helper, CourseItem item) {
        helper.setText(R.id.tv_title,item.getCourseName());
        TextView tv_progress=  helper.getView(R.id.tv_progress);
        // The progress text is set for every row first; the selected row overwrites it below.
        helper.setText(R.id.tv_progress,"已学习 "+item.getStudyProgress()+"%");
        helper.setText(R.id.tv_intro,item.getSummary());
        RelativeLayout rl_contentView= helper.getView(R.id.rl_contentView);
        // The play icon is loaded from resources on each bind, whether or not the row ends up
        // selected.
        Drawable drawable= helper.getConvertView().getContext().getResources().getDrawable(R.mipmap.icon_playing);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the row whose position equals the stored selection shows the playing label, the red
        // color and the icon with 10px padding.
        if(position==helper.getPosition()){
            helper.setText(R.id.tv_progress,"播放中...");
            tv_progress.setTextColor(0xFFFF1717);

            tv_progress.setCompoundDrawablePadding(10);
            tv_progress.setCompoundDrawables(drawable,null,null,null);
        }else{
            // Other rows clear the icon and restore the blue color, because a recycled view may
            // have been the playing row. Their progress text was already set above.
            tv_progress.setCompoundDrawables(null,null,null,null);
            tv_progress.setTextColor(0xFF3272FA);
        }
    }

    public void setSelectPosition(int position){
        this.position=position;
        // A full refresh redraws both the previous and the new playing row.
        this.notifyDataSetChanged();
    }
}
