/*
 * Shows the details of a course opened with the courseType and courseId extras and plays its
 * watchUrl. initView builds the intro and comment tabs, and getDetails fetches CourseDetails into
 * CourseViewModel and fills the header. For paid courses, getCourseUrl is called only to learn
 * whether the user owns the course, which sets canStudy. The buy button then plays
 * bean.getWatchUrl() or creates an order and opens its details. Type "0" is mapped to "3" for the
 * ownership check and the order, while the details request sends the raw type.
 */
package com.welreno.gongjiangyun.activity.live;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.live.order.OrderDetailsActivity;
import com.welreno.gongjiangyun.entity.CourseDetails;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.fragment.CommentFragment;
import com.welreno.gongjiangyun.fragment.IntroductionFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.OtherException;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.CourseViewModel;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情(直播课/课程分类里的课程)：简介、评论，免费或已购买可观看 watchUrl，付费未购买可下单
 */
public class OldCourseDetailsActivity extends BaseActiviy {
    private String courseType;
    private int courseId;
    private CourseViewModel courseViewModel;
    /**
     * Stays null until the details arrive. onClick ignores taps until then, and both play and
     * createOrder read from it.
     */
    private CourseDetails bean;
    /**
     * 免费或已购买
     */
    private boolean canStudy = false;
    private VideoView videoView;
    private ImageView iv_cover;
    private TextView tv_courseName;
    private TextView tv_info;
    private TextView tv_price;
    private TextView tv_oldPrice;
    private TextView tv_buy;
    /**
     * The titles line up by position with fragmentList: intro first, comments second.
     */
    private String[] tab = {"简介", "评论"};
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coursedetails;
    }

    @Override
    public void initView() {
        setTitle("课程详情");
        courseType = getIntent().getExtras().getString("courseType");
        courseId = getIntent().getExtras().getInt("courseId");
        // Scoped to this activity through the provider, so the view model survives configuration
        // changes with the activity.
        courseViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseViewModel.class);
        videoView = findViewById(R.id.videoView);
        iv_cover = findViewById(R.id.iv_cover);
        tv_courseName = findViewById(R.id.tv_courseName);
        tv_info = findViewById(R.id.tv_info);
        tv_price = findViewById(R.id.tv_price);
        tv_oldPrice = findViewById(R.id.tv_oldPrice);
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        initTab();
        getDetails();
    }

    private void initTab() {
        fragmentList.add(new IntroductionFragment());
        fragmentList.add(new CommentFragment());
        ViewPager viewPager = findViewById(R.id.vp_content);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tab.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        });
        TablayoutUtil.reflex(tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void getDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("courseType", courseType);
        // Sends the raw courseType, unlike the ownership check and the order, which send the
        // mapped value.
        map.put("appUserId", getCurrentUserId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getOldCourseDetails(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CourseDetails>(this, true) {
                    @Override
                    protected void onSuccess(CourseDetails details) {
                        bean = details;
                        courseViewModel.getCourseModel().setValue(details);
                        tv_courseName.setText(details.getCourseName());
                        // Builds the teacher label, then four spaces, then the study count
                        // followed by the label for learners.
                        tv_info.setText("讲师：" + details.getTeacherName() + "    " + details.getStudyCount() + "人学习");
                        GlideUtils.loadRoundedImg(OldCourseDetailsActivity.this, details.getCoursePic(), iv_cover, 5);
                        tv_buy.setVisibility(View.VISIBLE);
                        // An isPay of 1 is treated as free, and study is unlocked with no server
                        // call. Otherwise both prices are shown and ownership is resolved by
                        // getCourseUrl.
                        if (details.getIsPay() == 1) {
                            tv_price.setText("免费");
                            canStudy = true;
                            courseViewModel.getIsCanComment().setValue("1");
                            tv_buy.setText("立即学习");
                        } else {
                            tv_price.setText("¥" + details.getPayAmount());
                            tv_oldPrice.setText("¥" + details.getPrice());
                            // OR-ing keeps the paint's existing flags and adds only the
                            // strike-through.
                            tv_oldPrice.getPaint().setFlags(tv_oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            getCourseUrl();
                        }
                    }
                });
    }

    /**
     * 成功即已购买；102027 为未购买
     */
    private void getCourseUrl() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getCurrentUserId());
        // The mapped type is sent here, so "0" goes out as "3" and any other type, such as "2",
        // goes out unchanged.
        map.put("courseType", getOrderCourseType());
        map.put("courseId", courseId);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getCourseUrl(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {
                        canStudy = true;
                        courseViewModel.getIsCanComment().setValue("1");
                        tv_buy.setText("立即学习");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only 102027, not bought, is expected and handled by showing the buy
                        // label. Other errors go to BaseObserver's default handling, and canStudy
                        // stays false.
                        if (e instanceof OtherException && ((OtherException) e).getCode() == 102027) {
                            tv_buy.setText("立即购买");
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * 订单里直播课的类型为 3(见 OrderPaySuccessActivity)，这里的直播课为 "0"
     */
    private String getOrderCourseType() {
        // For example, "0" returns "3", "1" returns "1", and null returns null, since
        // "0".equals(null) is false.
        return "0".equals(courseType) ? "3" : courseType;
    }

    private void createOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getCurrentUserId());
        map.put("courseId", courseId);
        map.put("courseType", getOrderCourseType());
        // bean is non-null here, because onClick only reaches createOrder after the details have
        // loaded.
        map.put("payAmount", bean.getPayAmount());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .createOrder(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<OrderInfo>(this, true) {
                    @Override
                    protected void onSuccess(OrderInfo orderInfo) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", orderInfo.getId());
                        bundle.putSerializable("bean", orderInfo);
                        startActivity(OrderDetailsActivity.class, bundle);
                        // Finishing replaces this screen with the order details, so Back skips the
                        // unpaid course.
                        finish();
                    }
                });
    }

    private void play(String url) {
        // A null or empty watchUrl shows a toast and returns. The cover stays visible and the
        // player stays hidden.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("暂无视频");
            return;
        }
        iv_cover.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // A new MediaController is attached on each play, and the new URI replaces any video
        // already loaded.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_buy && bean != null) {
            if (canStudy) {
                play(bean.getWatchUrl());
            } else {
                createOrder();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the foreground. Nothing here resumes playback afterwards.
        videoView.pause();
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
