/*
 * Binds StudyTaskGroup entries to item_taskgroup cards with a title, a rounded cover image, a
 * summary, a last-course line, the course count, the course types and a progress percentage. A
 * CourseClickListener can also be stored on the adapter through setCourseClickListener.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Study;
import com.welreno.gongjiangyun.entity.StudyTaskGroup;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学习任务
 */
public class StudyGroupAdapter extends BaseQuickAdapter<StudyTaskGroup, BaseViewHolder> {
    private CourseClickListener courseClickListener;
    /**
     * Reassigned from the row's view on every bind, so it holds the context of the most recently
     * bound row.
     */
    private Context context;

    public void setCourseClickListener(CourseClickListener click) {
        this.courseClickListener = click;
    }

    public StudyGroupAdapter(List<StudyTaskGroup> data) {
        super(R.layout.item_taskgroup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTaskGroup item) {
        context = helper.itemView.getContext();
        helper.setText(R.id.tv_title, item.getGroupName());
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        GlideUtils.loadRoundedImg(context, item.getGroupImg(), iv_cover, 8);
        helper.setText(R.id.tv_content, item.getGroupSummary());
        // Visibility is set both ways because rows are recycled. A null or empty last course hides
        // the line, and the text written below stays hidden.
        if (TextUtils.isEmpty(item.getLastCourse())) {
            helper.getView(R.id.tv_lastCourse).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_lastCourse).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_lastCourse, item.getLastCourse());
        helper.setText(R.id.tv_courseCount, item.getCourseCount() + "");
        helper.setText(R.id.tv_courseTypes, item.getCourseTypes());
        // The progress value is shown as is with a percent sign, so 40 becomes "40%".
        helper.setText(R.id.tv_groupProgress, item.getGroupProgress() + "%");
    }

    /**
     * 课程点击
     */
    public interface CourseClickListener {
        /**
         * Receives the Study course that was tapped.
         */
        void click(Study course);
    }
}
