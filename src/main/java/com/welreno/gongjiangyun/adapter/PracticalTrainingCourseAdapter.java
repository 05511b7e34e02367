/*
 * Shows a row of course-part labels with at most one position highlighted; setSelectIndex moves
 * the highlight and redraws the list.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PracticalTaskDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PracticalTrainingCourseAdapter extends BaseQuickAdapter<PracticalTaskDetails, BaseViewHolder> {

    /**
     * Adapter position of the highlighted part, which starts at the first row.
     */
    private int index = 0;

    public PracticalTrainingCourseAdapter(List<PracticalTaskDetails> datas) {
        super(R.layout.item_course, datas);
    }
    @Override
    protected void convert(BaseViewHolder viewHolder, PracticalTaskDetails coursebean) {

        //部分
        TextView tv_course = viewHolder.getView(R.id.tv_course);
        tv_course.setText(""+coursebean.getPart());

        // Rows other than the selected position get the normal background and dark grey text, and
        // the selected row gets the pressed background and white text; both branches set both
        // properties, so recycled rows are reset.
        if (index!= viewHolder.getPosition()) {//不选中
            tv_course.setBackground(viewHolder.getConvertView().getContext().getResources().getDrawable(R.drawable.bg_course_nor));
            tv_course.setTextColor(0xFF333333);
        } else {//选中
            tv_course.setBackground(viewHolder.getConvertView().getContext().getResources().getDrawable(R.drawable.bg_course_pre));
            tv_course.setTextColor(0xFFFFFFFF);
        }
    }

    /**
     * notifyDataSetChanged redraws every row, so the row that was highlighted before is also set
     * back to normal.
     */
    public void setSelectIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
