/*
 * Binds Study courses to item_studytask2 rows, and the course type decides what the time, status
 * and progress areas show. Type "0" shows the sub-head as a time. Type "4" is a sign-in entry that
 * shows its start time and signed-in state. Every other type shows a progress bar read from the
 * sub-head. The divider line is hidden on the last row only.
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

/**
 * 学习任务
 */
public class StudyTask2Adapter extends BaseQuickAdapter<Study, BaseViewHolder> {
    public StudyTask2Adapter(List<Study> data) {
        super(R.layout.item_studytask2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Study item) {
        // Compares the holder's position with the data size so that only the final item loses its
        // divider. With 5 items, position 4 hides it and positions 0 to 3 show it.
        if (helper.getPosition() == getData().size() - 1) {
            helper.getView(R.id.line).setVisibility(View.GONE);
        } else helper.getView(R.id.line).setVisibility(View.VISIBLE);
        GlideUtils.loadRoundedImg(helper.itemView.getContext(), item.getPics(), ((ImageView) helper.getView(R.id.iv_coverImg)), 5);
        helper.setText(R.id.tv_courseName, item.getCourseName());
        RelativeLayout rl_progress = helper.getView(R.id.rl_progress);
        ProgressBar pd_progress = helper.getView(R.id.pd_progress);
        helper.setText(R.id.tv_intro, item.getLiveTital());
        // The label appears only when there is a type name. Otherwise it is hidden, so a recycled
        // row does not keep an old label.
        if (!TextUtils.isEmpty(item.getCourseTypeName())) {
            helper.setText(R.id.tv_label, item.getCourseTypeName());
            helper.getView(R.id.tv_label).setVisibility(View.VISIBLE);
        } else helper.getView(R.id.tv_label).setVisibility(View.GONE);
        TextView tv_status = helper.getView(R.id.tv_status);
        // Cleared first because only the sign-in branch writes a status, which leaves it blank for
        // every other type.
        tv_status.setText("");
        if (TextUtils.equals(item.getCourseType(), "0")) {
            // Type "0" first gets the sub-head plus the start suffix. Statuses 2, 3 and 4 then
            // replace it with the bare sub-head, while status 1 or any other value keeps the
            // suffix.
            helper.setText(R.id.tv_time, item.getCourseSubHead() + "开始");
            if ("1".equals(item.getCourseStatus())) {
                helper.setText(R.id.tv_time, item.getCourseSubHead() + "开始");
            } else if ("2".equals(item.getCourseStatus())) {
                helper.setText(R.id.tv_time, item.getCourseSubHead());
            } else if ("3".equals(item.getCourseStatus())) {
                helper.setText(R.id.tv_time, item.getCourseSubHead());
            } else if ("4".equals(item.getCourseStatus())) {
                helper.setText(R.id.tv_time, item.getCourseSubHead());
            }
            rl_progress.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.getCourseType(), "4")) {//签到
            helper.setText(R.id.tv_time, item.getStartTime() + "开始");
            // Only 1 counts as signed in, and any other value shows the not-signed-in text in the
            // second color.
            if (item.getIsSignUp() == 1) {
                tv_status.setText("已签到");
                tv_status.setTextColor(0xFFFF1717);
            } else {
                tv_status.setText("未签到");
                tv_status.setTextColor(0xFF3272FA);
            }
            rl_progress.setVisibility(View.GONE);
        } else {
            // For these types the sub-head carries a number that is truncated to an int, so "66.7"
            // sets the bar to 66 and shows "66%". A value that cannot be parsed leaves the bar and
            // the percentage text as they were.
            rl_progress.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_time, "");
            try {
                int progress = (int) Double.parseDouble(item.getCourseSubHead());
                pd_progress.setProgress(progress);
                helper.setText(R.id.tv_progress, progress + "%");
            } catch (Exception e) {
            }
        }
    }
}
