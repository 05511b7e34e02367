/*
 * Shows one order's details and lets the user pay for it or open its course. initView reads the
 * OrderInfo passed as the "bean" extra and looks up the views. Each onResume refetches the order
 * by its order number; on success it replaces bean and calls bindView, which fills the views and
 * picks a layout by orderType (1 待支付, 2 交易成功, 4 已取消). For a pending order younger than 30 minutes,
 * startTimer runs a once-a-minute countdown held in mdDisposable, which is disposed when a new
 * timer starts, when the order binds as paid, and in onDestroy.
 */
package com.welreno.gongjiangyun.activity.live.order;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.live.AliyunPlayerActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseDetailsActivity;
import com.welreno.gongjiangyun.activity.live.OldCourseDetailsActivity;
import com.welreno.gongjiangyun.entity.CourseInfo;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActiviy {

    private LinearLayout ll_payView;
    private LinearLayout ll_code;
    private LinearLayout ll_orderInfo;
    private RelativeLayout rl_bottomView;
    private CircleImageView iv_head;
    private TextView tv_phone;
    private TextView tv_name;
    private TextView tv_payStatus;
    private TextView tv_courseType;
    private TextView tv_time;
    private TextView tv_courseName;
    private TextView tv_payAmount;
    private TextView tv_price;
    private TextView tv_totalAmount;
    private TextView tv_totalPrice;
    private TextView tv_orderNo;
    private TextView tv_code;
    private TextView tv_updateTime;
    private TextView tv_closeTime;
    /**
     * Countdown subscription; null until startTimer first runs.
     */
    private Disposable mdDisposable;
    /**
     * Starts as the intent extra and is replaced by every server response; the click handlers read
     * this field.
     */
    private OrderInfo bean;
    private TextView tv_study;
    private TextView tv_goodsName;
    private TextView tv_updateTimeTitle;
    /**
     * The layout's own title for the update-time row, kept so a paid order can restore it after a
     * pending bind changed it to 创建时间.
     */
    private CharSequence updateTimeTitle;


    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        // The intent must carry extras with a "bean" entry, since getOrderDetails later reads its
        // order number and there is no fallback.
        bean = (OrderInfo) getIntent().getExtras().getSerializable("bean");
        rl_bottomView = findViewById(R.id.rl_bottomView);
        iv_head = findViewById(R.id.iv_head);
        tv_phone = findViewById(R.id.tv_phone);
        tv_payStatus = findViewById(R.id.tv_payStatus);
        tv_courseType = findViewById(R.id.tv_courseType);
        tv_time = findViewById(R.id.tv_time);
        tv_courseName = findViewById(R.id.tv_courseName);
        tv_name = findViewById(R.id.tv_name);

        tv_payAmount = findViewById(R.id.tv_payAmount);
        tv_price = findViewById(R.id.tv_price);
        tv_totalAmount = findViewById(R.id.tv_totalAmount);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);

        tv_closeTime = findViewById(R.id.tv_closeTime);
        ll_orderInfo = findViewById(R.id.ll_orderInfo);

        ll_payView = findViewById(R.id.ll_payView);
        tv_study = findViewById(R.id.tv_study);


        tv_goodsName = findViewById(R.id.tv_goodsName);
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_code = findViewById(R.id.tv_code);
        tv_updateTime = findViewById(R.id.tv_updateTime);
        tv_updateTimeTitle = findViewById(R.id.tv_updateTimeTitle);
        // Captured here, before any bindView call can overwrite the title.
        updateTimeTitle = tv_updateTimeTitle.getText();
        ll_code = findViewById(R.id.ll_code);


        // The activity itself handles both clicks; onClick tells them apart by view id.
        rl_bottomView.setOnClickListener(this);
        tv_study.setOnClickListener(this);
    }

    private void bindView(OrderInfo bean) {
        CourseInfo courseInfo = bean.getCourseInfo();
        tv_name.setText(MyApp.loginInfo.getName());
        // The stored user name is masked as the first 3 characters, "****", then everything from
        // index 7, so 13812345678 shows as 138****5678; the value must be at least 7 characters
        // long.
        String phone = (String) SPUtils.get("userName", "");
        // 手机号中间四位隐藏
        tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        GlideUtils.loadCircleImg(MyApp.loginInfo.getHeadImg(), iv_head);

        // For a course time in yyyy-MM-dd HH:mm:ss form, the first 10 characters give the date and
        // characters 11 to 15 give hours and minutes; if this throws, the error is ignored and
        // tv_time keeps its previous text.
        try {
            tv_time.setText("时间：" + courseInfo.getCourseTime().substring(0, 10) + " | "
                    +courseInfo.getCourseTime().substring(11,16)
                    + " | 讲师：" + courseInfo.getTeacherName());
        } catch (Exception e) {
        }

        // These checks run after the try block so they override it: types 2 and 5 show only the
        // teacher, and type 1 hides the line.
        if ("2".equals(bean.getCourseType()) || "5".equals(bean.getCourseType())) {
            tv_time.setText("讲师：" + courseInfo.getTeacherName());
        }
        if ("1".equals(bean.getCourseType())) {
            tv_time.setVisibility(View.GONE);
        }
        tv_courseName.setText(bean.getCourseName());
        tv_price.setText("¥" + bean.getPrice());
        // OR-ing with the current flags adds the strike-through without clearing the paint's other
        // flags.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_totalPrice.getPaint().setFlags(tv_totalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_payAmount.setText("¥" + bean.getPayAmount());
        tv_totalPrice.setText("¥" + bean.getPrice());
        tv_totalAmount.setText("¥" + bean.getPayAmount());

        // Order age in milliseconds, cut to whole minutes by integer division, e.g. 95,000 ms
        // gives 1 minute.
        long l = new Date().getTime() - DateUtils.date2TimeStamp(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        int minute = (int) (l / 1000 / 60);//订单已存在的时间

        if (TextUtils.equals("1", bean.getOrderType())) {//待支付
            tv_payStatus.setText("待支付");
            // Example: an order 12 minutes old gives minuteAll 18, and the text and timer start at
            // 18; at 30 minutes or more no countdown text is set.
            if (minute < 30) {//打开订单详情又没超过时限的 开启倒计时
                int minuteAll = 30 - minute;
                tv_closeTime.setText("剩余" + minuteAll + "分钟自动关闭");
                startTimer(minuteAll);
            }

            rl_bottomView.setVisibility(View.VISIBLE);
            tv_study.setVisibility(View.GONE);
            ll_payView.setVisibility(View.VISIBLE);
            ll_orderInfo.setVisibility(View.VISIBLE);
            //订单信息
            tv_goodsName.setText(bean.getCourseName());
            tv_orderNo.setText(bean.getOrderNo());
            tv_updateTime.setText(bean.getCreateTime());
            tv_updateTimeTitle.setText("创建时间");
            ll_code.setVisibility(View.GONE);

        } else if (TextUtils.equals("2", bean.getOrderType())) {
            tv_payStatus.setText("交易成功");
            // A refetch can find an order that was pending at the last bind now paid, so any
            // running countdown is stopped.
            if (mdDisposable != null) {
                mdDisposable.dispose();
            }
            tv_study.setVisibility(View.VISIBLE);
            rl_bottomView.setVisibility(View.GONE);
            ll_payView.setVisibility(View.GONE);
            ll_code.setVisibility(View.VISIBLE);
            // Puts back the original title, which a pending bind may have replaced with 创建时间.
            tv_updateTimeTitle.setText(updateTimeTitle);
            ll_orderInfo.setVisibility(View.VISIBLE);
            //订单信息
            tv_goodsName.setText(bean.getCourseName());
            // A paid order is expected to carry both a code and an update time, since toString is
            // called on each.
            tv_code.setText(bean.getCode().toString());
            tv_orderNo.setText(bean.getOrderNo());
            tv_updateTime.setText(bean.getUpdateTime().toString());
        } else if (TextUtils.equals("4", bean.getOrderType())) {
            tv_payStatus.setText("已取消");
            // Only the pay bar is hidden for a cancelled order; the other views keep whatever
            // state they had.
            rl_bottomView.setVisibility(View.GONE);
        }
        // Runs for every orderType, including values no branch above handles.
        tv_courseType.setText(courseInfo.getCourseTypeName());
    }

    private void getOrderDetails() {
        // Only onSuccess is overridden; the response replaces bean before bindView so later clicks
        // act on fresh data.
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getOrderDetails(bean.getOrderNo())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<OrderInfo>(this, true) {

                    @Override
                    protected void onSuccess(OrderInfo datas) {
                        bean = datas;
                        bindView(datas);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the status after returning from the payment page
        // that wxPay opens.
        getOrderDetails();
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops the countdown from writing to views after the activity is gone.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The pay bar is made visible only for pending orders, so this branch is reached from that
        // layout.
        if (id == R.id.rl_bottomView) {
            wxPay(bean);
        } else if (id == R.id.tv_study) {
            Bundle bundle = new Bundle();

            // The study button does nothing unless the order is paid (orderType 2).
            if (TextUtils.equals("2", bean.getOrderType())) {//已支付

                // Course type 3 with roomType 1 goes to OfflineCourseDetailsActivity keyed by
                // "id", and other type 3 courses go to OldCourseDetailsActivity keyed by
                // "courseId" with courseType "0"; the key names differ per target screen.
                if ("3".equals(bean.getCourseType())) {

                    //roomType 1:保利威
                    if (bean.getCourseInfo().getRoomType() == 1) {//保利威直播
                        bundle.putBoolean("isPolyvLive", true);
                        bundle.putInt("id", bean.getCourseId());  //courseId
                        startActivity(OfflineCourseDetailsActivity.class, bundle);
                    } else {
                        bundle.putString("courseType", "0");
                        bundle.putInt("courseId", bean.getCourseId());  //courseId
                        startActivity(OldCourseDetailsActivity.class, bundle);
                    }

                } else if ("4".equals(bean.getCourseType())) {
                    // Type 4 reuses the offline details screen without the isPolyvLive flag.
                    bundle.putInt("id", bean.getCourseId());  //courseId
                    startActivity(OfflineCourseDetailsActivity.class, bundle);
                } else {
                    // Every other type goes to the player, passing the order's own course type.
                    bundle.putString("courseType", bean.getCourseType());
                    bundle.putInt("courseId", bean.getCourseId());  //courseId
                    startActivity(AliyunPlayerActivity.class, bundle);
                }
            }
        }
    }


    private void wxPay(OrderInfo bean) {
        // businessType is "LC_" plus the course type, so course type 3 gives LC_3; the amount is
        // the order's pay amount.
        String url = Constants.LIVE_ADDRESS + "h5pay/h5pay.html?token=" + MyApp.token + "&userId=" + getLoginUserId()
                + "&businessType=LC_" + bean.getCourseType() + "&businessId=" + bean.getCourseId() + "&amount=" + bean.getPayAmount()
                + "&failUrl=payfail&successUrl=paysuccess&pageCustom=true";

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", "缴费");
        bundle.putString("type", "wxpay");
        bundle.putBoolean("isCoursePay", true);
        // The whole order goes along with the URL so the web view can identify it.
        bundle.putSerializable("orderInfo", bean);
        startActivity(WebViewActivity.class, bundle);
    }

    /**
     * count is the number of minutes left before the order closes.
     */
    private void startTimer(int count) {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        // intervalRange emits 0 through count-1, the first at once and then every 60 seconds; with
        // count 18 the label runs from 18 down to 1 over 17 minutes.
        mdDisposable = Flowable.intervalRange(0, count, 0, 60, TimeUnit.SECONDS)//每分钟更新一次剩余时间
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Minutes left are count minus the tick index, so tick 0 shows the full
                        // count.
                        int minuteLeft = (int) (count - aLong);
                        tv_closeTime.setText("剩余" + minuteLeft + "分钟自动关闭");
                    }
                })
                .doOnComplete(new Action() {
                    // Completion does nothing, so the label stays at its last value of 1 minute.
                    @Override
                    public void run() throws Exception {

                    }
                }).subscribe();
    }

}
