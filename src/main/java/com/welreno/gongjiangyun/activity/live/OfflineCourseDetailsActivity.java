/*
 * Shows one course by the id in the launch extras, either as an offline course or, when the
 * "isPolyvLive" extra is true, as a live course; every request sends courseType 3 for live and 4
 * for offline. initView binds the views and requests the details. The success callback stores the
 * result in bean, publishes it to CourseViewModel, fills the header and sets the action button,
 * and only then builds the tabs, because the intro tab reads bean. For paid courses getCourseUrl
 * runs next, and its outcome sets isBuy and the button label. onClick then chooses between
 * sign-up, opening the live room and creating an order, based on bean and isBuy.
 */
package com.welreno.gongjiangyun.activity.live;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.live.order.OrderDetailsActivity;
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.fragment.CommentFragment;
import com.welreno.gongjiangyun.fragment.OfflineIntroductionFragment;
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
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下课程简介
 */
public class OfflineCourseDetailsActivity extends BaseActiviy{

    /**
     * Course id from the launch extras; the detail, sign-up and course-url requests use it, while
     * createOrder uses the course id inside bean instead.
     */
    private int id;
    private TextView tv_courseTitle;
    private TextView tv_address;
    private TextView tv_price;
    private ImageView iv_cover;
    private TextView tv_buy;
    private TextView tv_time;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList =new ArrayList<>();
    private String[] tab;
    /**
     * False unless the caller passes true; it switches courseType between 3 and 4 and changes the
     * tab set, the header text and what the button does.
     */
    private boolean isPolyvLive =false;


    /**
     * Scoped to this activity; it receives the loaded details and the "1" value that allows
     * commenting.
     */
    private CourseViewModel courseViewModel;
    /**
     * Null until the detail request succeeds; initFragment, onClick, createOrder and
     * startPolyvLive all read it, so they rely on that load having finished.
     */
    private ColumnCourseDetails bean;
    private TextView tv_oldPrice;
    private String polyvLiveChannelId;
    /**
     * Set only when getCourseUrl succeeds; for a paid course a click opens the live room when this
     * is true and creates an order when it is false.
     */
    private boolean isBuy=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_offlinecousedetails;
    }

    @Override
    public void initView() {
        // getExtras() must not be null; callers put the course under the key "id".
        id=getIntent().getExtras().getInt("id");

       // Bundle.getBoolean returns false when the key is absent, so callers that pass only "id"
       // get the offline mode.
       isPolyvLive = getIntent().getExtras().getBoolean("isPolyvLive");

        setTitle("线下课程");
        courseViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseViewModel.class);
        tv_courseTitle = findViewById(R.id.tv_courseTitle);
        tv_address = findViewById(R.id.tv_address);
        tv_price = findViewById(R.id.tv_price);
        tv_time = findViewById(R.id.tv_time);
        iv_cover = findViewById(R.id.iv_cover);
        tv_buy = findViewById(R.id.tv_buy);
        tv_oldPrice = findViewById(R.id.tv_oldPrice);

        // Clicks land in the onClick override below, which acts only on tv_buy.
        tv_buy.setOnClickListener(this);
        // The tabs are not built here; they wait for the detail response.
        getOffLineDetails();
    }

    /**
     * Called only from the detail success callback, after bean is set.
     */
    private void initTab() {
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);
        initFragment();
        // The page count comes from tab.length, which initFragment keeps equal to the number of
        // fragments it adds.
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
        // Tab labels are taken from getPageTitle, that is, from the tab array.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initFragment() {
        OfflineIntroductionFragment offlineIntroductionFragment =new OfflineIntroductionFragment();
        Bundle bundle =new Bundle();
        // The intro fragment receives the course detail text under the key "details".
        bundle.putString("details",bean.getDetail());
        offlineIntroductionFragment.setArguments(bundle);
        CommentFragment commentFragment = new CommentFragment();

        fragmentList.add(offlineIntroductionFragment);
        // Live courses show only the detail tab; offline courses get a second tab holding the
        // comment fragment, which is created in both cases but added only on this path.
        if (isPolyvLive){
            tab =new String[]{"详情"};
        }else{
            tab =new String[]{"详情","评论"};
        fragmentList.add(commentFragment);
        }

    }

    private void getOffLineDetails() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("courseId", id);
        objectMap.put("appUserId", getUserIdString());
        // 3 marks a live course and 4 an offline one; getCourseUrl and createOrder use the same
        // mapping.
        if (isPolyvLive){
            objectMap.put("courseType",3);
        }else{
            objectMap.put("courseType",4);
        }

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getOfflineCourseDetails(objectMap)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ColumnCourseDetails>(this, true) {
                    @Override
                    protected void onSuccess(ColumnCourseDetails s) {
                        // Published before any view is updated, so observers get the full details
                        // object.
                        courseViewModel.getOfflineCourseModel().setValue(s);
                        bean = s;
                        tv_address.setText("地点："+s.getTrainAddr());
                        // Expects courseTime to be at least 16 characters long: characters 0 to 9
                        // are shown as the day and 11 to 15 as the time of day, separated by " | "
                        // and followed by the teacher name.
                        tv_time.setText("时间："+s.getCourseTime().substring(0,10)+" | "+s.getCourseTime().substring(11,16)+" | 讲师："+s.getTeacherName());
                        tv_courseTitle.setText(s.getCourseName());
                        if (isPolyvLive){
                            // For live courses the address line is reused to show the course
                            // intro, and the screen title becomes the course name.
                            tv_address.setText("课程简介："+s.getIntro());
                            setTitle(s.getCourseName());
                        }
                        // isPay 2 is a paid course, so the pay amount is shown with the list price
                        // struck through beside it; any other value is shown as free and enables
                        // comments by posting "1".
                        if (s.getIsPay() == 2) {
                            tv_price.setText("¥"+s.getPayAmount());
                            tv_oldPrice.setText("¥"+s.getPrice());
                            tv_oldPrice.getPaint().setFlags(tv_oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                        } else {
                            courseViewModel.getIsCanComment().setValue("1");
                            tv_price.setText("免费");
                        }
                        GlideUtils.loadRoundedImg(OfflineCourseDetailsActivity.this,s.getCoverImg(),iv_cover,5);

                        // isPay 1 is the free path: isSignUp 2 means the user has already signed
                        // up, so the button is shown disabled; otherwise it offers sign-up for
                        // offline courses or study for live ones.
                        if (1 == bean.getIsPay()) {
                            tv_price.setText("免费");
                            if (bean.getIsSignUp() == 2) {
                                tv_buy.setText("已报名");
                                tv_buy.setBackgroundResource(R.drawable.rd_redbtn_default);
                                tv_buy.setEnabled(false);
                                tv_buy.setVisibility(View.VISIBLE);
                            } else {
                                if (!isPolyvLive){
                                    tv_buy.setText("立即报名");
                                    tv_buy.setVisibility(View.VISIBLE);
                                }else{
                                    tv_buy.setText("立即学习");
                                    tv_buy.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            // Every isPay value other than 1 lands here, and the button label is
                            // then set by the result of getCourseUrl.
                            tv_buy.setVisibility(View.VISIBLE);
                            getCourseUrl();
                        }
                        // Built last so that initFragment can read bean.getDetail().
                        initTab();
                    }
                });
    }

    //立即报名
    private void signUp(Map<String, Object> objectMap) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .offlineCourseSignUp(objectMap)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object s) {
                        // On success the button is hidden, a toast confirms the sign-up and the
                        // screen closes.
                        tv_buy.setVisibility(View.GONE);
                        ToastUtils.showShort("报名成功");
                        finish();
                    }
                });
    }

    //获取课程视频地址
    private void getCourseUrl() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("userId", getUserIdString());
        if (isPolyvLive){
            objectMap.put("courseType",3);
        }else{
            objectMap.put("courseType",4);
        }
        objectMap.put("courseId", id);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getCourseUrl(objectMap)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object s) {
                        // A successful response means the user has access; isBuy makes the next
                        // click open the live room instead of creating an order.
                        isBuy = true;
                        if (!isPolyvLive){
                            // For offline courses a purchase enables comments and locks the button
                            // as already bought; live courses keep the button clickable to start
                            // studying.
                            courseViewModel.getIsCanComment().setValue("1");
                            tv_buy.setText("已购买");
                            tv_buy.setEnabled(false);
                            tv_buy.setBackgroundResource(R.drawable.rd_redbtn_default);

                        }else{
                            tv_buy.setText("立即学习");
                            tv_buy.setBackgroundResource(R.drawable.rd_redbtn);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only error code 102027 changes the label to a purchase prompt; any other
                        // error leaves the label as the layout set it, and isBuy stays false, so a
                        // click still creates an order.
                        OtherException otherException =(OtherException)e;
                        if (otherException.getCode()==102027){
                            tv_buy.setText("立即购买");
                            tv_buy.setBackgroundResource(R.drawable.rd_redbtn);
                        }
                    }
                });
    }

    private void createOrder() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("userId", getUserIdString());
        // Takes the course id and payAmount from the loaded details, so bean must already be set.
        objectMap.put("courseId", bean.getCourseId());
        if (isPolyvLive){
            objectMap.put("courseType",3);
        }else{
            objectMap.put("courseType", 4);
        }
        objectMap.put("payAmount", bean.getPayAmount());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .createOrder(objectMap)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<OrderInfo>(this, true) {
                    @Override
                    protected void onSuccess(OrderInfo s) {
                        Bundle bundle =new Bundle();
                        // The new order's id and the whole OrderInfo are passed to
                        // OrderDetailsActivity, and this screen closes.
                        bundle.putInt("id",s.getId());
                        bundle.putSerializable("bean",s);
                        startActivity(OrderDetailsActivity.class,bundle);
                        finish();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A free offline course signs up with status 2 and a free live course opens the live room;
        // a paid course opens the live room once isBuy is true and otherwise creates an order.
        if (v.getId() == R.id.tv_buy) {
            if (1 == bean.getIsPay()) {
                if (!isPolyvLive){
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("userId", getUserIdString());
                    objectMap.put("courseId", id);
                    objectMap.put("status", 2);
                    signUp(objectMap);
                }else{
                    startPolyvLive();
                }
            } else {
                if (isBuy){//视频已购买
                    startPolyvLive();
                }else{
                    createOrder();
                }

            }
        }
    }

    private void startPolyvLive() {
        // These are static fields shared across the process; when loginInfo is null, the username,
        // viewer id and avatar keep whatever an earlier launch set.
        PolyvVClassGlobalConfig.IS_VCLASS = true;

        if (MyApp.loginInfo!=null){
            PolyvVClassGlobalConfig.username = MyApp.loginInfo.getName();
            PolyvVClassGlobalConfig.viewerId = getUserIdString();
            // The avatar is overwritten only when the head image is not empty.
            if (!TextUtils.isEmpty(MyApp.loginInfo.getHeadImg())){
                PolyvCloudClassHomeActivity.imgurl = MyApp.loginInfo.getHeadImg();
            }
        }
        PolyvVClassGlobalConfig.userId = "YOUR_POLYV_USER_ID";
        // The channel comes from the loaded details; this local variable hides the field of the
        // same name.
        String polyvLiveChannelId = bean.getPolyvLiveChannelId();
        PolyvLinkMicClient.getInstance().setAppIdSecret("YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET"); // 参数为appid与appsecret，需要被集成方填上
        PolyvLiveSDKClient.getInstance().setAppIdSecret("YOUR_POLYV_APP_ID","YOUR_POLYV_APP_SECRET");    // 参数为appid与appsecret，需要被集成方填上
        PolyvVodSDKClient.getInstance().initConfig("YOUR_POLYV_APP_ID","YOUR_POLYV_APP_SECRET");
        PolyvCloudClassHomeActivity.startActivityForLive(OfflineCourseDetailsActivity.this, polyvLiveChannelId, "YOUR_POLYV_USER_ID", true);
    }


    /**
     * No MVP model, presenter or view is used; this screen calls the API directly.
     */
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
