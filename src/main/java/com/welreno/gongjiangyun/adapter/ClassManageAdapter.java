/*
 * Binds one class card with a circular head image, a name, a student count, and a wrapping row of
 * instructor tags built from a comma-separated string. It also shows four counters: leave, at
 * school, unpaid count and unpaid money. Each counter is highlighted when it is above zero.
 * setCountColor highlights both each number and its label. On its first call for a view it records
 * the view's original colours, so a later zero can restore them on a recycled card.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
        // An empty or null instructor string adds no tags. Otherwise each comma-separated part
        // becomes one tag: "A,B" gives two tags, and "A,,B" gives an empty tag between them,
        // because split keeps empty parts in the middle.
        if (!TextUtils.isEmpty(item.getInstructors())){
            String[] name = item.getInstructors().split(",");
            for (int i = 0; i < name.length; i++) {
                TextView tv = new TextView(context);
                // Each tag gets its own flexbox layout params with a 12dp right margin and
                // wrap-content size.
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtil.dip2px(context, 12);
                // These reassign the same wrap-content size, because RelativeLayout's and
                // FlexboxLayout's WRAP_CONTENT are both the ViewGroup constant.
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.setText(name[i]);
                tv.setLayoutParams(params);
                // The size is set in sp, so the tags follow the user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(0xFF1677FF);
                tv.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 2));
                tv.setBackground(ButtonBgUtils.getRoundRectDrawable(DensityUtil.dip2px(context, 2), 0xFFE7F1FF, true, 1));
                flexboxView.addView(tv);
            }
        }
        // Appending an empty string turns each number into a String, so it is shown as text and
        // not taken as a string resource id.
        helper.setText(R.id.tv_leaveCount, item.getLeaveCount() + "");
        helper.setText(R.id.tv_atSchoolCount, item.getAtSchoolCount() + "");
        helper.setText(R.id.tv_unpaidCount, item.getUnpaidCount() + "");
        helper.setText(R.id.tv_unpaidMoney, item.getUnpaidMoney() + "");
        // Each counter colours both its number and its label. Example: a leave count of 2 turns
        // tv_leaveCount and tv_leave orange, while 0 puts back their original colours.
        setCountColor((TextView) helper.getView(R.id.tv_leaveCount), item.getLeaveCount() > 0, 0xFFFF6010);
        setCountColor((TextView) helper.getView(R.id.tv_leave), item.getLeaveCount() > 0, 0xFFFF6010);
        setCountColor((TextView) helper.getView(R.id.tv_atSchoolCount), item.getAtSchoolCount() > 0, 0xFF00B578);
        setCountColor((TextView) helper.getView(R.id.tv_atSchool), item.getAtSchoolCount() > 0, 0xFF00B578);
        setCountColor((TextView) helper.getView(R.id.tv_unpaidCount), item.getUnpaidCount() > 0, 0xFFFF1717);
        setCountColor((TextView) helper.getView(R.id.tv_unpaid), item.getUnpaidCount() > 0, 0xFFFF1717);
        // Unpaid money decides the colour of its number and its second label on its own, whatever
        // the unpaid count is.
        setCountColor((TextView) helper.getView(R.id.tv_unpaidMoney), item.getUnpaidMoney() > 0, 0xFFFF1717);
        setCountColor((TextView) helper.getView(R.id.tv_unpaid2), item.getUnpaidMoney() > 0, 0xFFFF1717);
    }

    /**
     * The view's own id is the tag key, so each TextView keeps its first-seen colours apart from
     * other keyed tags. This works because setTag with a key needs an application resource id, and
     * these layout view ids are such ids.
     */
    private static void setCountColor(TextView tv, boolean highlight, int color) {
        ColorStateList normal = (ColorStateList) tv.getTag(tv.getId());
        // The colours are captured only on the first call for a view, before that call can
        // highlight it. Later calls therefore restore the layout's colours and never a highlight
        // left by an earlier card.
        if (normal == null) {
            normal = tv.getTextColors();
            tv.setTag(tv.getId(), normal);
        }
        if (highlight) {
            tv.setTextColor(color);
        } else {
            tv.setTextColor(normal);
        }
    }
}
