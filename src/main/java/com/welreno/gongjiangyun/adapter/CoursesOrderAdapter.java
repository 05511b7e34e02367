/*
 * Lists course orders in item_courseorder rows. It combines the order's own fields (name, amounts,
 * order number, status) with its nested CourseInfo (cover, intro, type). The pay button is
 * restyled by order status, so its layout-default text, color and background are saved once into a
 * view tag and put back for pending orders. Taps on pay and cancel go to BaseQuickAdapter's
 * child-click listener, and removeItem lets the caller drop an order by position.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.CourseInfo;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CoursesOrderAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {

    public CoursesOrderAdapter(List<OrderInfo> data) {
        super(R.layout.item_courseorder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        // Each order must carry a CourseInfo, because its cover, intro and type name are read from
        // it without a null check.
        CourseInfo info=item.getCourseInfo();
        GlideUtils.loadRoundedImg(helper.getConvertView().getContext(), info.getCoverImg(),
            helper.getView(R.id.banner_img), 10);
        TextView tv_title=  helper.getView(R.id.tv_title);
        // The title comes from the order's course name, not from the nested CourseInfo.
        tv_title.setText(item.getCourseName());
        helper.setText(R.id.tv_content,info.getIntro());
        helper.setText(R.id.tv_label,info.getCourseTypeName());
        helper.setText(R.id.tv_payAmount,"¥"+item.getPayAmount());
        helper.setText(R.id.tv_amount,"¥"+item.getPrice());
        TextView tv_amount=  helper.getView(R.id.tv_amount);
        // OR-ing in the strike-through flag crosses out the original price and keeps the other
        // paint settings.
        tv_amount.getPaint().setFlags(tv_amount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // This must run before any branch changes the pay button, so the snapshot holds the layout
        // defaults. Saving happens only while the tag is unset, so later binds of an already
        // restyled recycled view keep the first snapshot.
        savePayDefaults((TextView) helper.getView(R.id.tv_pay));
        //1待支付 2交易成功 4已取消
        if(TextUtils.equals("1",item.getOrderType())){
            helper.setText(R.id.tv_status,"待支付");
            helper.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
            // Pending orders get the saved text, colors and background back, in case a status "2"
            // bind restyled this recycled view.
            restorePayDefaults((TextView) helper.getView(R.id.tv_pay));

        }else if(TextUtils.equals("2",item.getOrderType())){
            // Status "2" relabels the pay button as "立即学习" with gray text and a stroked
            // background, and hides cancel.
            helper.setText(R.id.tv_status,"交易成功");
            helper.setText(R.id.tv_pay,"立即学习");
            TextView tv_pay=  helper.getView(R.id.tv_pay);
            tv_pay.setTextColor(0xFF999999);
            TextView tv_pay2=  helper.getView(R.id.tv_pay);
            tv_pay2.setBackgroundResource(R.drawable.bg_gary_stoke13);
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
        }else if(TextUtils.equals("4",item.getOrderType())){
            // Status "4" hides both buttons. Any status other than 1, 2 or 4 changes neither
            // button's visibility or style.
            helper.setText(R.id.tv_status,"已取消");
            helper.getView(R.id.tv_pay).setVisibility(View.GONE);
            helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
        }
        // Both buttons are registered on every bind, whatever the status, so child clicks report
        // this row's position.
        helper.addOnClickListener(R.id.tv_cancel);
        helper.addOnClickListener(R.id.tv_pay);
        helper.setText(R.id.tv_orderNo,"订单号："+item.getOrderNo());

    }

    /**
     * Delegates to BaseQuickAdapter.remove, which takes the item out of the data list and notifies
     * the removed position.
     */
    public void removeItem(int position) {
this.remove(position);
    }

    /**
     * Stores the button's text, ColorStateList and background Drawable as an Object[], keyed by
     * the tv_pay id. The null check limits this to one save per view.
     */
    private void savePayDefaults(TextView tv_pay) {
        if (tv_pay.getTag(R.id.tv_pay) == null) {
            tv_pay.setTag(R.id.tv_pay, new Object[]{tv_pay.getText(), tv_pay.getTextColors(), tv_pay.getBackground()});
        }
    }

    /**
     * Reads the snapshot back in the same order it was saved. savePayDefaults must already have
     * run on this view, or the array is null.
     */
    private void restorePayDefaults(TextView tv_pay) {
        Object[] defaults = (Object[]) tv_pay.getTag(R.id.tv_pay);
        tv_pay.setText((CharSequence) defaults[0]);
        tv_pay.setTextColor((ColorStateList) defaults[1]);
        tv_pay.setBackgroundDrawable((Drawable) defaults[2]);
    }
}
