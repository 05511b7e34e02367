/*
 * Binds each ClassMember to an item_classmember row: a circular avatar, name, dorm name, an
 * optional duty tag, and four tag views whose visibility depends on substrings of the member's
 * label. Every view's content and visibility is set from the item on each call to convert, so a
 * recycled row carries nothing over from the member it showed before. The tag backgrounds are
 * rounded rectangles with a 4dp radius, rebuilt through ButtonBgUtils on every bind.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ClassMember;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.List;

public class ClassMemberAdapter extends BaseQuickAdapter<ClassMember, BaseViewHolder> {
    public ClassMemberAdapter(List<ClassMember> data) {
        super(R.layout.item_classmember, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMember item) {
        // The adapter holds no Context of its own, so it takes one from the row view; it is used
        // only to turn 4dp into pixels for the tag backgrounds.
        Context context= helper.getConvertView().getContext();
        CircleImageView iv_head= helper.getView(R.id.iv_head);
        GlideUtils.loadCircleImg(item.getHeadImg(),iv_head);
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_dormName,item.getDormName());
        TextView tv_duty= helper.getView(R.id.tv_duty);
        if(TextUtils.isEmpty(item.getDuty())){
            tv_duty.setVisibility(View.GONE);
        }else{
            String studentNames=item.getDuty();
            // Only the first comma-separated entry is shown. For example, "A,B" shows "A". ",B"
            // gives an empty first entry, so the tag is hidden. "," splits to an empty array
            // because split drops trailing empty strings, so the length check also hides the tag.
            String[] students=studentNames.split(",");

            tv_duty.setVisibility(View.VISIBLE);
            if(students.length>0 && !TextUtils.isEmpty(students[0])) {
                tv_duty.setVisibility(View.VISIBLE);
                tv_duty.setText(students[0]);
            }else{
                tv_duty.setVisibility(View.GONE);
            }
        }
        TextView tv_weijiao= helper.getView(R.id.tv_weijiao);
        TextView tv_qianjiao= helper.getView(R.id.tv_qianjiao);
        TextView tv_weirenzhen= helper.getView(R.id.tv_weirenzhen);
        TextView tv_qinjia= helper.getView(R.id.tv_qinjia);
       // Each tag gets a 4dp rounded background in its own ARGB color, created fresh on every
       // bind.
       tv_weijiao.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context,4), 0xFFFF6010,true,1));
        tv_qianjiao.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context,4), 0xFFFF8F1F,true,1));
        tv_weirenzhen.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context,4),  0xFF00B578,true,1));
        tv_qinjia.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context,4),0xFF1677FF,true,1));
        tv_duty.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context,4),  0xFFE7F1FF,true,1));
        // Each of the four tags is toggled on its own by a substring test, so several can show at
        // once. A label containing both "未缴" and "请假" shows tv_weijiao and tv_qinjia. Both
        // branches set the visibility explicitly so a recycled row does not keep the previous
        // member's tags.
        if(!TextUtils.isEmpty(item.getLabel())) {
            if (item.getLabel().contains("未缴")) {
                helper.getView(R.id.tv_weijiao).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_weijiao).setVisibility(View.GONE);
            }
            if (item.getLabel().contains("欠缴")) {
                helper.getView(R.id.tv_qianjiao).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_qianjiao).setVisibility(View.GONE);
            }
            if (item.getLabel().contains("未认证")) {
                helper.getView(R.id.tv_weirenzhen).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_weirenzhen).setVisibility(View.GONE);
            }
            if (item.getLabel().contains("请假")) {
                helper.getView(R.id.tv_qinjia).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_qinjia).setVisibility(View.GONE);
            }


        }else{
            // A null or empty label hides all four tags.
            helper.getView(R.id.tv_qinjia).setVisibility(View.GONE);
            helper.getView(R.id.tv_weirenzhen).setVisibility(View.GONE);
            helper.getView(R.id.tv_qianjiao).setVisibility(View.GONE);
            helper.getView(R.id.tv_weijiao).setVisibility(View.GONE);
        }

    }
}
