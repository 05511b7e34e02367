package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ClassManage;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.List;

/**
 * Class card with head image, name, student count, instructor tags, and four counts that turn
 * coloured when positive.
 */
public class ClassManageAdapter extends BaseQuickAdapter<ClassManage, BaseViewHolder> {
    public ClassManageAdapter(List<ClassManage> data) {
        super(R.layout.item_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassManage item) {
        Context context = helper.getConvertView().getContext();
        CircleImageView view = (CircleImageView) helper.getView(R.id.iv_head);
        GlideUtils.loadCircleImg(item.getClassHeadImg(), view);
        helper.setText(R.id.tv_name, item.getClassName());
        helper.setText(R.id.tv_count, item.getStuCount() + "");

        FlexboxLayout flexboxView = (FlexboxLayout) helper.getView(R.id.fl_name);
        // A recycled card still holds the tags of the class it showed before.
        flexboxView.removeAllViews();
        if (!TextUtils.isEmpty(item.getInstructors())){
            // Instructors arrive as one comma-separated string. For example, "A,B" adds two tag
            // views to fl_name in that order. No tags are added when the string is empty or null.
            String[] name = item.getInstructors().split(",");
            for (int i = 0; i < name.length; i++) {
                TextView tv = new TextView(context);
                // Each tag takes the flexbox's own layout params after a 12dp right margin and
                // wrap-content size are set on them.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flexboxView.getLayoutParams();
                params.rightMargin = DensityUtil.dip2px(context, 12);
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.setText(name[i]);
                tv.setLayoutParams(params);
                // Tags use 12sp blue text on a light-blue rounded background, with 4dp horizontal
                // and 2dp vertical padding.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(0xFF1677FF);
                tv.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 2));
                tv.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context, 2), 0xFFE7F1FF, true, 1));
                flexboxView.addView(tv);
            }
        }
        // Appending "" turns each number into text, so it is not read as a string resource id.
        helper.setText(R.id.tv_leaveCount, item.getLeaveCount() + "");
        helper.setText(R.id.tv_atSchoolCount, item.getAtSchoolCount() + "");
        helper.setText(R.id.tv_unpaidCount, item.getUnpaidCount() + "");
        helper.setText(R.id.tv_unpaidMoney, item.getUnpaidMoney() + "");
        // Each count and its label turn that category's colour only when the count is above zero.
        if (item.getLeaveCount() > 0){
            ((TextView) helper.getView(R.id.tv_leaveCount)).setTextColor(0xFFFF6010);
            ((TextView) helper.getView(R.id.tv_leave)).setTextColor(0xFFFF6010);
        }
        if (item.getAtSchoolCount() > 0){
            ((TextView) helper.getView(R.id.tv_atSchoolCount)).setTextColor(0xFF00B578);
            ((TextView) helper.getView(R.id.tv_atSchool)).setTextColor(0xFF00B578);
        }
        if (item.getUnpaidCount() > 0){
            ((TextView) helper.getView(R.id.tv_unpaidCount)).setTextColor(0xFFFF1717);
            ((TextView) helper.getView(R.id.tv_unpaid)).setTextColor(0xFFFF1717);
        }
        if (item.getUnpaidMoney() > 0){
            ((TextView) helper.getView(R.id.tv_unpaidMoney)).setTextColor(0xFFFF1717);
            ((TextView) helper.getView(R.id.tv_unpaid2)).setTextColor(0xFFFF1717);
        }
    }
}
