/*
 * Renders CourseInfo items into view_courses rows: a rounded cover image, title, intro, type name,
 * study count, and either a free badge or a price block. The Context passed to the constructor is
 * kept for image loading and for converting 4dp to pixels.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.CourseInfo;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ColumnCoursesAdapter extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {
    private Context context;
    public ColumnCoursesAdapter(Context context, List<CourseInfo> data) {
        super(R.layout.view_courses, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        GlideUtils.loadRoundedImg(context, item.getCoverImg(), helper.getView(R.id.banner_img),
            DensityUtil.dip2px(context,4));
        TextView tv_title=  helper.getView(R.id.tv_title);
        tv_title.setText(item.getCourseName());
        helper.setText(R.id.tv_content,item.getIntro());
        helper.setText(R.id.tv_label,item.getCourseTypeName());
        // An isPay of "1" shows the free badge and hides the price block. Any other value,
        // including null, shows the prices instead, because TextUtils.equals treats null as
        // unequal without throwing.
        if(TextUtils.equals("1",item.getIsPay())){
            helper.getView(R.id.tv_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_price).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.ll_price).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_free).setVisibility(View.GONE);
// The pay amount and original price are appended to the currency sign as they are, so a null
// amount would display as "null".
helper.setText(R.id.tv_payAmount,"¥"+item.getPayAmount());
            helper.setText(R.id.tv_price," ¥"+item.getPrice());
            TextView tv_price=  helper.getView(R.id.tv_price);
            // OR-ing the strike-through flag into the existing paint flags crosses out the
            // original price and keeps the text's other paint settings.
            tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The play count is followed by the "人学习" suffix.
        helper.setText(R.id.tv_studycount,item.getPlaySum()+"人学习");
    }
}
