/*
 * Shows a payment confirmation for the OrderInfo passed under "orderInfo": the course name, order
 * number, struck-through list price, paid amount and a timestamp. The confirm and check-order
 * buttons both just close the screen. The study button opens the screen that matches the order's
 * course type and then closes this one.
 */
package com.welreno.gongjiangyun.activity.live;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.ViewBgUtils;

public class OrderPaySuccessActivity extends BaseActiviy {
    private TextView tv_checkOrder;
    private TextView tv_toStudy;
    private TextView tv_updateTime;
    private TextView tv_goodsName;
    private TextView tv_orderNo;
    private TextView tv_price;
    private TextView tv_payAmount;
    private OrderInfo orderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderpaysuccess;
    }

    @Override
    public void initView() {
        showTitle(false);
        // getExtras() must not be null and must hold a serializable OrderInfo; every later field
        // read depends on it.
        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
        tv_checkOrder = findViewById(R.id.tv_checkOrder);
        tv_toStudy = findViewById(R.id.tv_toStudy);
        tv_updateTime = findViewById(R.id.tv_updateTime);
        tv_goodsName = findViewById(R.id.tv_goodsName);
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_price = findViewById(R.id.tv_price);
        tv_payAmount = findViewById(R.id.tv_payAmount);

        // Check-order gets a white fill with a 1-wide grey border and study gets a green fill,
        // both with 2 dp rounded corners.
        tv_checkOrder.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this,2),Color.WHITE,0xffe5e5e5,1));
        tv_toStudy.setBackground(ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this,2),0xff52c41a));
        orderInfo.getCourseInfo();
        tv_price.setText("¥"+orderInfo.getPrice());
        tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        tv_payAmount.setText("¥"+orderInfo.getPayAmount());
        tv_goodsName.setText(orderInfo.getCourseName());
        tv_orderNo.setText(orderInfo.getOrderNo());
        findViewById(R.id.tv_commit).setOnClickListener(this);
        // Shows the device's current time when the screen opens, formatted as year-month-day
        // hours:minutes:seconds, rather than a time read from the order.
        tv_updateTime.setText(DateUtils.getStrTime("yyyy-MM-dd HH:mm:ss"));
        tv_toStudy.setOnClickListener(this);
        tv_checkOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One bundle is built before the switch, and only the study branch fills it.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case  R.id.tv_commit:
                finish();
                break;
            case  R.id.tv_checkOrder:
                finish();
                break;
            case  R.id.tv_toStudy:
                // courseType is compared as a string, and "3" is a live course whose course info
                // must be present. Room type 1 opens the details screen in live mode with the key
                // "id"; any other room type opens OldCourseDetailsActivity with courseType "0" and
                // the key "courseId".
                if ("3".equals(orderInfo.getCourseType())){//直播课程
                    if (orderInfo.getCourseInfo().getRoomType() == 1){//保利威直播课程
                        bundle.putBoolean("isPolyvLive",true);
                        bundle.putInt("id",orderInfo.getCourseId());
                        startActivity(OfflineCourseDetailsActivity.class,bundle);
                    }else {//旧的直播课程
                        bundle.putString("courseType", "0");
                        bundle.putInt("courseId", orderInfo.getCourseId());
                        startActivity(OldCourseDetailsActivity.class, bundle);
                    }
                }else if ("4".equals(orderInfo.getCourseType())){//线下课程
                    bundle.putInt("id",orderInfo.getCourseId());
                    startActivity(OfflineCourseDetailsActivity.class,bundle);
                }else{//其他课程类型
                    // Any other type is passed through unchanged to the player screen, together
                    // with the course id.
                    bundle.putString("courseType", orderInfo.getCourseType());
                    bundle.putInt("courseId", orderInfo.getCourseId());
                    startActivity(AliyunPlayerActivity.class, bundle);
                }

                // Runs after whichever screen was started, so going back skips this confirmation.
                finish();
                break;
        }
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }



}
