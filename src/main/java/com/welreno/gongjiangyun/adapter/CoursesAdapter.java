/*
 * Binds Course.RecordsBean records to view_courses rows with a rounded cover, title, description,
 * type label and watch count. Every row shows the free badge. The Context passed to the
 * constructor is kept for image loading and for converting 4dp to pixels.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Course;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CoursesAdapter extends BaseQuickAdapter<Course.RecordsBean, BaseViewHolder> {
    private Context context;
    public CoursesAdapter(Context context,List<Course.RecordsBean> data) {
        super(R.layout.view_courses, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Course.RecordsBean item) {
        GlideUtils.loadRoundedImg(context, item.getCoverImg(), helper.getView(R.id.banner_img),
            DensityUtil.dip2px(context,4));
        TextView tv_title=  helper.getView(R.id.tv_title);
        // When a column name is present, the title is built as HTML: the column name in blue
        // brackets, followed by the course name in dark gray. For example, column "X" and name "Y"
        // render as "【X】Y".
        if(!TextUtils.isEmpty(item.getColumnName())){
            tv_title.setText(Html.fromHtml("<font color=#3272FA>【"+item.getColumnName()+"】</font><font color=#222222>"+item.getName()+"</font>"));

        }else {
            tv_title.setText(item.getName());
        }

        helper.setText(R.id.tv_content,item.getCourseDescription());
        // The free badge is made visible on every row; this method never touches the price block.
        helper.getView(R.id.tv_free).setVisibility(View.VISIBLE);

        helper.setText(R.id.tv_label,item.getCourseTypeStr());

        // The watch count is followed by the "人学习" suffix.
        helper.setText(R.id.tv_studycount,item.getWatchNum()+"人学习");
    }
}
