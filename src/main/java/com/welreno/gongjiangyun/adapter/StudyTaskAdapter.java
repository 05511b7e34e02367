/*
 * Binds study-course rows for a RecyclerView list built on BaseQuickAdapter, filling a rounded
 * cover image, the course title and either a status text or a progress bar for each Study item.
 * The course type picks between the two: type "0" shows the courseSubHead text, and any other type
 * reads courseSubHead as a percentage. A divider line is hidden on the last row, so the list does
 * not end with a separator.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Study;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyTaskAdapter extends BaseQuickAdapter<Study, BaseViewHolder> {
    public StudyTaskAdapter(List<Study> data) {
        super(R.layout.item_studytask, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Study item) {
        // Compares the holder position with the data size so that only the final row drops its
        // divider; rows are recycled, so the other branch has to make the line visible again.
        if (helper.getPosition() == getData().size() - 1) {
            helper.getView(R.id.line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        GlideUtils.loadRoundedImg(helper.itemView.getContext(), item.getPics(), (ImageView) helper.getView(R.id.iv_coverImg), 5);
        helper.setText(R.id.tv_courseName, item.getLiveTital());
        RelativeLayout progress_rl = (RelativeLayout) helper.getView(R.id.rl_progress);
        ProgressBar progress =  (ProgressBar) helper.getView(R.id.pd_progress);
        helper.setText(R.id.tv_status, item.getCourseSubHead());
        TextView courseTime = (TextView) helper.getView(R.id.tv_status);
        // Type "0" shows plain status text. Every other type, including a null type, hides that
        // text and shows the progress block instead.
        if (TextUtils.equals(item.getCourseType(),"0")) {
            progress_rl.setVisibility(View.GONE);
            courseTime.setText(item.getCourseSubHead());
            courseTime.setVisibility(View.VISIBLE);
        }else{
            courseTime.setVisibility(View.GONE);
            progress_rl.setVisibility(View.VISIBLE);
            try{
                // For courseSubHead "45.9", the bar is set to 45 because the cast truncates, while
                // the label reads "45.9%". A whole value such as "60" is labelled "60.0%".
                double schedule = Double.parseDouble(item.getCourseSubHead());
                progress.setProgress((int) schedule);
                helper.setText(R.id.tv_progress, schedule+"%");
            }catch (Exception e){
                progress.setProgress(0);
                helper.setText(R.id.tv_progress, "0%");
            }
        }
    }
}
