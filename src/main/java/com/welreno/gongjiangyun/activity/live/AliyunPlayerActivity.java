/*
 * Shows one course and plays its videos. initView reads courseType and courseId from the intent
 * extras, builds the tabs, then getDetails loads the details, fills the header and publishes them
 * to the shared view model. For paid courses checkBuy then decides canStudy, and the buy button
 * either plays or creates an order. Lessons picked in the catalogue arrive as RxBus CourseItem
 * events and retarget playType/playId, which play() passes to getCourseUrl.
 */
package com.welreno.gongjiangyun.activity.live;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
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
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.CourseItem;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.fragment.CommentFragment;
import com.welreno.gongjiangyun.fragment.CourseHorFragment;
import com.welreno.gongjiangyun.fragment.IntroductionFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.BaseResponse;
import com.welreno.gongjiangyun.net.OtherException;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ColumnCourseViewModel;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.google.android.material.tabs.TabLayout;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 课程播放页(专栏课 1、录播课 2、文档课 5 等)：详情放进 ColumnCourseViewModel 给简介/目录/评论，
 * 免费或已购买时播放 getCourseUrl 返回的地址，专栏课播放目录里选中的课时，付费未购买可下单
 */
public class AliyunPlayerActivity extends BaseActiviy {
    /**
     * courseType and courseId stay fixed for the screen's life. The ownership check, the details
     * request and the order all use them, never the lesson picked in the catalogue.
     */
    private String courseType;
    private int courseId;
    /**
     * 要播放的课程，专栏课为目录里选中的课时
     */
    private String playType;
    private int playId;
    /**
     * Becomes true when the details say the course is free, or when checkBuy's URL request
     * succeeds. It decides whether the buy button plays or orders, and whether a catalogue pick
     * starts playback at once.
     */
    private boolean canStudy = false;
    /**
     * Stays null until getDetails succeeds. onClick ignores the button until then, and createOrder
     * reads the pay amount from it.
     */
    private ColumnCourseDetails bean;
    private ColumnCourseViewModel columnCourseViewModel;
    private VideoView videoView;
    private ImageView iv_cover;
    private TextView tv_courseName;
    private TextView tv_info;
    private TextView tv_price;
    private TextView tv_oldPrice;
    private TextView tv_buy;
    private String[] tab;
    /**
     * Pages are added in the same order as the tab titles. The adapter indexes both by the same
     * position, so the two must stay the same length and order.
     */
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
        // Until a lesson is picked, playback targets the opened course itself.
        playType = courseType;
        playId = courseId;
        // The view model is scoped to this activity through the provider, so it survives
        // configuration changes along with the activity.
        columnCourseViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ColumnCourseViewModel.class);
        videoView = findViewById(R.id.videoView);
        iv_cover = findViewById(R.id.iv_cover);
        tv_courseName = findViewById(R.id.tv_courseName);
        tv_info = findViewById(R.id.tv_info);
        tv_price = findViewById(R.id.tv_price);
        tv_oldPrice = findViewById(R.id.tv_oldPrice);
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        // Registered here and unregistered in onDestroy. Between the two, CourseItem events posted
        // on the bus reach event() on the main thread.
        RxBus.getDefault().register(this);
        initTab();
        getDetails();
    }

    private boolean isColumnCourse() {
        return "1".equals(courseType);
    }

    private void initTab() {
        fragmentList.add(new IntroductionFragment());
        // For type "1" the pages are intro, catalogue, comments. Otherwise they are intro and
        // comments, and the comment fragment is appended last in both cases.
        if (isColumnCourse()) {
            tab = new String[]{"简介", "目录", "评论"};
            fragmentList.add(new CourseHorFragment());
        } else {
            tab = new String[]{"简介", "评论"};
        }
        fragmentList.add(new CommentFragment());
        ViewPager viewPager = findViewById(R.id.vp_content);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Setting the offscreen limit to the page count keeps every tab page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(tab.length);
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

    /**
     * 专栏课按 id 查专栏，其他按 courseId + courseType 查
     */
    private void getDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", getCurrentUserId());
        Observable<BaseResponse<ColumnCourseDetails>> observable;
        if (isColumnCourse()) {
            map.put("id", courseId);
            observable = RetrofitServiceManager.getInstance(this).creat(ApiService.class).getColumnCourseDetails(map);
        } else {
            map.put("courseId", courseId);
            map.put("courseType", courseType);
            observable = RetrofitServiceManager.getInstance(this).creat(ApiService.class).getCourseDetails(map);
        }
        observable.compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ColumnCourseDetails>(this, true) {
                    @Override
                    protected void onSuccess(ColumnCourseDetails details) {
                        bean = details;
                        // The details go to the view model before the header is filled, so the
                        // fragments observing it get the same object this screen keeps in bean.
                        columnCourseViewModel.getCourseModel().setValue(details);
                        tv_courseName.setText(details.getCourseName());
                        tv_info.setText("讲师：" + details.getTeacherName());
                        GlideUtils.loadRoundedImg(AliyunPlayerActivity.this, details.getCoverImg(), iv_cover, 5);
                        tv_buy.setVisibility(View.VISIBLE);
                        // An isPay of 1 is shown as free: study is unlocked with no server check,
                        // and the comment flag is set to "1". Any other value shows payAmount,
                        // with the original price struck through, and leaves ownership to
                        // checkBuy.
                        if (details.getIsPay() == 1) {
                            tv_price.setText("免费");
                            canStudy = true;
                            columnCourseViewModel.getIsCanComment().setValue("1");
                            tv_buy.setText("立即学习");
                        } else {
                            tv_price.setText("¥" + details.getPayAmount());
                            tv_oldPrice.setText("¥" + details.getPrice());
                            // OR-ing in the flag keeps the paint's existing flags and adds only
                            // the strike-through.
                            tv_oldPrice.getPaint().setFlags(tv_oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            checkBuy();
                        }
                    }
                });
    }

    /**
     * getCourseUrl 成功即已购买；102027 为未购买
     */
    private void checkBuy() {
        // Checks the opened course, not playType/playId, so a lesson picked before this answer
        // arrives does not change what is checked. The returned URL itself is ignored; only
        // success or failure matters here.
        getCourseUrl(courseType, courseId, new BaseObserver<Object>(this, false) {
            @Override
            protected void onSuccess(Object o) {
                canStudy = true;
                columnCourseViewModel.getIsCanComment().setValue("1");
                tv_buy.setText("立即学习");
            }

            @Override
            public void onError(Throwable e) {
                // Only code 102027, not bought, is handled here, by showing the buy label. Any
                // other error falls through to BaseObserver's default handling, and in both cases
                // canStudy stays false.
                if (e instanceof OtherException && ((OtherException) e).getCode() == 102027) {
                    tv_buy.setText("立即购买");
                } else {
                    super.onError(e);
                }
            }
        });
    }

    /**
     * Shared by checkBuy and play. The request is the same, and each caller's observer decides
     * what the answer means.
     */
    private void getCourseUrl(String type, int id, BaseObserver<Object> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getCurrentUserId());
        map.put("courseType", type);
        map.put("courseId", id);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getCourseUrl(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(observer);
    }

    /**
     * 播放 playType/playId 的地址
     */
    private void play() {
        // The server returns the URL as a plain object, so it is turned into a string with
        // toString before parsing.
        getCourseUrl(playType, playId, new BaseObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object url) {
                // Hides the cover, shows the player and attaches a new MediaController on every
                // call, then starts the newly set URI.
                iv_cover.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setMediaController(new MediaController(AliyunPlayerActivity.this));
                videoView.setVideoURI(Uri.parse(url.toString()));
                videoView.start();
            }
        });
    }

    /**
     * 专栏课目录(CourseHorFragment)选中的课时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CourseItem courseItem) {
        // The target is updated even when canStudy is false. A later tap on the button then plays
        // the lesson picked last, not the course.
        playType = courseItem.getCourseType();
        playId = courseItem.getCourseId();
        if (canStudy) {
            play();
        }
    }

    private void createOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getCurrentUserId());
        map.put("courseId", courseId);
        map.put("courseType", courseType);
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
                        // Finishing here leaves the order details screen in place of this one, so
                        // Back does not return to the unpaid course.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bean check makes taps before the details arrive do nothing, which also keeps
        // createOrder from reading a null bean.
        if (v.getId() == R.id.tv_buy && bean != null) {
            if (canStudy) {
                play();
            } else {
                createOrder();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground. Nothing here resumes it; the
        // user restarts it through the controller.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so this activity stops receiving catalogue events
        // once destroyed.
        RxBus.getDefault().unRegister(this);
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
