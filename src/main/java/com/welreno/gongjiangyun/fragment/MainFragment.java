/*
 * Builds the home screen: a banner carousel, a one-page live section, a horizontal list of
 * recommended courses, a teaser for the first offline course, and a tab pager with one child
 * fragment per category. On first load, tabs, banner and courses come from JSON cached in SPUtils
 * under "hometab", "homebanner" and "homecourse", and each is fetched from the network only when
 * its cache is empty or unparseable. Pull-to-refresh and an RxBus Message with code 4 both run
 * refreshData, which refetches every section and rewrites those caches. Each network result is
 * applied on its success callback, so the sections fill in independently and in no fixed order.
 */
package com.welreno.gongjiangyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.live.LiveTimetableActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseDetailsActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseListActivity;
import com.welreno.gongjiangyun.adapter.HomeLiveAdapter;
import com.welreno.gongjiangyun.adapter.RecommendCoursesAdapter;
import com.welreno.gongjiangyun.entity.Banner;
import com.welreno.gongjiangyun.entity.Category;
import com.welreno.gongjiangyun.entity.Course;
import com.welreno.gongjiangyun.entity.LiveInfo;
import com.welreno.gongjiangyun.entity.MainEvent;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.entity.OffLineCourse;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RequestUtils;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.welreno.gongjiangyun.utils.view.CustomHeightViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Used as the log tag for the cache-hit and parse-failure messages.
     */
    private String TAG=MainFragment.class.getSimpleName();
    private MZBannerView mzBannerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Not read or written anywhere in this class.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    /**
     * Holds the list last passed to mzBannerView.setPages, so a click position indexes the same
     * banners that are on screen.
     */
    private List<Banner> bannerData;
    /**
     * Tab titles, built in the same order as categories so that index i names the page created for
     * categories.get(i).
     */
    private String[] tab;
    /**
     * Static, so it outlives this fragment instance; setCourseData replaces it with the latest
     * course records.
     */
    public static List<Course.RecordsBean> recommedCoures=new ArrayList<>();
    /**
     * Static; replaced with the list returned by the live request before the live pager is built.
     */
    public static List<LiveInfo> liveCoures=new ArrayList<>();
    private LinearLayout ll_liveView;
    private TextView tv_moreLive;
    private int livePage=1;
    private LinearLayout indicatorView;
    private RecyclerView live_recyclerView;
    private HomeLiveAdapter homeLiveAdapter;
    private LinearLayout ll_recommendView;
    private RecyclerView recommend_recyclerView;
    /**
     * Must be non-null before initTabView runs; it is set either from the cache or from a
     * successful category request.
     */
    private List<Category> categories;
    private RecommendCoursesAdapter recommendCoursesAdapter;
    private CustomHeightViewPager liveViewPager;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One Gson instance, reused to turn the offline-course records array into OffLineCourse
     * objects.
     */
    private Gson gson=new Gson();
    private TextView tv_offline_title,tv_offline_time,tv_offline_isfree;
    private LinearLayout ll_offlineClass;
    /**
     * The course shown in the offline teaser; its id is what a tap on that teaser passes to the
     * detail screen.
     */
    private OffLineCourse offLineCourse;
    /**
     * Two page indicators beneath the live pager; onPageSelected gives one of them the highlight
     * color and the other the plain color.
     */
    private TextView indictor1,indictor2;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired before this fragment subscribes to RxBus, so an event
        // delivered later always finds its views in place.
        View inflate=inflater.inflate(R.layout.fragment_main, container, false);
        initView(inflate);
        // Paired with the unRegister call in onDestroy.
        RxBus.getDefault().register(this);
        return inflate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message event) {
        // Code 4 triggers a full refresh. refreshData posts code 1, which this handler ignores, so
        // a refresh never triggers itself again.
        if(event.getCode()==4){//刷新首页数据
            refreshData();
        }
    }

    private void initView(View inflate) {
        smartRefreshLayout= (SmartRefreshLayout)inflate.findViewById(R.id.waveSwipeRefreshLayout);
        smartRefreshLayout.setPrimaryColorsId(R.color.blue, android.R.color.white);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
                // The spinner is closed after a fixed 1000 ms delay; it does not wait for the
                // requests started by refreshData to finish.
                smartRefreshLayout.finishRefresh(1000);
            }
        });

        indictor1=inflate.findViewById(R.id.indictor1);
        indictor2=inflate.findViewById(R.id.indictor2);

        // The whole offline teaser row is clickable; the click opens details for offLineCourse.
        inflate.findViewById(R.id.ll_offlineCourse).setOnClickListener(this);
        ll_offlineClass=inflate.findViewById(R.id.ll_offlineClass);
        tv_offline_title=inflate.findViewById(R.id.tv_offline_title);
        tv_offline_time=inflate.findViewById(R.id.tv_offline_time);
        tv_offline_isfree=inflate.findViewById(R.id.tv_offline_isfree);
        inflate.findViewById(R.id.tv_moreCourse).setOnClickListener(this);



        ll_liveView=inflate.findViewById(R.id.ll_liveView);
        tv_moreLive=inflate.findViewById(R.id.tv_moreLive);
        indicatorView=inflate.findViewById(R.id.indicatorView);
        liveViewPager = (CustomHeightViewPager) inflate.findViewById(R.id.liveViewPager);
        tv_moreLive.setOnClickListener(this);

        tabLayout =inflate.findViewById(R.id.tablayout);
        viewPager=inflate.findViewById(R.id.viewPage);
        mzBannerView = inflate.findViewById(R.id.banner);
        // The banner library's own indicator is hidden.
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position is an index into bannerData, the same list handed to setPages.
                Banner banner=bannerData.get(position);
                // Banners without a jump URL ignore taps; otherwise the name and URL go to the web
                // view screen as "title" and "url".
                if(!TextUtils.isEmpty(banner.getJumpUrl())){
                    Bundle bundle=new Bundle();
                    bundle.putString("title",banner.getName());
                    bundle.putString("url",banner.getJumpUrl());
                    startActivity(BridgeWebViewActivity.class,bundle);
                }
            }
        });

        ll_recommendView=inflate.findViewById(R.id.ll_recommendView);
        inflate.findViewById(R.id.rl_scan).setOnClickListener(this);
        recommend_recyclerView=inflate.findViewById(R.id.recommend_recyclerView);
        // Horizontal manager whose canScrollVertically returns false, so this list only takes
        // horizontal drags.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommend_recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts on the shared static list; setCourseData later swaps its contents
        // with replaceData.
        recommendCoursesAdapter = new RecommendCoursesAdapter(getActivity(),recommedCoures);
        recommend_recyclerView.setAdapter(recommendCoursesAdapter);
        recommendCoursesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter, so it matches whatever replaceData last
                // installed, not the static field.
                Course.RecordsBean recordsBean= (Course.RecordsBean) adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putString("title",recordsBean.getName());
                bundle.putString("url",recordsBean.getUrl());
                startActivity(BridgeWebViewActivity.class,bundle);
            }
        });
    }

    private void initRecommendLive() {
        // Only runs for a logged-in user; otherwise no request is made and the live section keeps
        // its current visibility.
        if(MyApp.loginInfo!=null){
            Map<String, Object> param = RequestUtils.getDefaultParam();
            param.put("userId", getUserId());
            // The user id and showType 1 are added on top of the default request parameters.
            param.put("showType", 1);
            RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                    .getLiveList(param)
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribeWith(new BaseObserver<List<LiveInfo>>(getActivity(),false) {
                        @Override
                        protected void onSuccess(List<LiveInfo> data) {
                            liveCoures=data;
                            setLiveViewPager(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the live section is hidden, the same as for an empty
                            // result.
                            setLiveViewPager(null);
                        }
                    });
        }
    }

    private void initBanner() {
        Map<String, Object> param = RequestUtils.getDefaultParam();
        // schoolId is sent only when a user is logged in and the id is nonzero; otherwise the
        // banner list is requested with just type 0.
        if(MyApp.loginInfo!=null&&MyApp.loginInfo.getSchoolId()!=0)
            param.put("schoolId",MyApp.loginInfo.getSchoolId());
        param.put("type",0);
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getBanner(param)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<Banner>>(getActivity(),false) {
                    @Override
                    protected void onSuccess(List<Banner> data) {
                        bannerData=data;
                        // Each page gets a new BannerViewHolder from the creator, which inflates
                        // the page and binds its image.
                        mzBannerView.setPages(data,
                                new MZHolderCreator<BannerViewHolder>() {
                                    @Override
                                    public BannerViewHolder createViewHolder() {
                                        return new BannerViewHolder();
                                    }
                                });
                        // The result is stored as a JSON array string, which loadLocalData checks
                        // with isValidArray before parsing.
                        SPUtils.put("homebanner", JSONObject.toJSON(data).toString());
                    }
                });
    }

    private void getTabInfo() {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getCategory()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<Category>>(getActivity(),false) {
                    @Override
                    protected void onSuccess(List<Category> data) {
                        // categories is set before initTabView runs, because initTabView reads it
                        // for sizes, titles and codes.
                        categories=data;
                        SPUtils.put("hometab", JSONObject.toJSON(data).toString());
                        initTabView();
                    }
                });
    }

    private void getHomeCourse() {
        Map<String, Object> param = RequestUtils.getDefaultParam();
        // home=1 is added to the default parameters for this course request.
        param.put("home",1);
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getCourse(param)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Course>(getActivity(),false) {
                    @Override
                    protected void onSuccess(Course data) {
                        // Cached as a JSON object string; loadLocalData accepts this cache only if
                        // isValidObject passes.
                        SPUtils.put("homecourse", JSONObject.toJSON(data).toString());
                        setCourseData(data);
                    }
                });
    }

    private void initTabView() {
        // Example: three categories give a three-element title array, a pager with three pages and
        // an offscreen limit of 3.
        tab=new String[categories.size()];
        for(int i=0;i<categories.size();i++){
            tab[i]=categories.get(i).getName();
        }
        // A new adapter is installed on every call, so a refresh rebuilds the pages from the
        // latest category list.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The category code picks the fragment type: "hongshubao" gets RedBookFragment,
                // "tuijiankecheng" gets ColumnCourseFragment, and any other code gets
                // CourseFragment. Each one receives the code as its "code" argument.
                String code = categories.get(position).getCode();
                if (TextUtils.equals("hongshubao", code)) {
                    RedBookFragment redBookFragment = new RedBookFragment();
                    Bundle args = new Bundle();
                    args.putString("code", code);
                    redBookFragment.setArguments(args);
                    return redBookFragment;
                }else if(TextUtils.equals("tuijiankecheng",code)){
                    ColumnCourseFragment columnCourseFragment = new ColumnCourseFragment();
                    Bundle args = new Bundle();
                    args.putString("code", code);
                    columnCourseFragment.setArguments(args);
                    return columnCourseFragment;
                }
                CourseFragment courseFragment = new CourseFragment();
                Bundle args = new Bundle();
                args.putString("code", code);
                courseFragment.setArguments(args);
                return courseFragment;
            }

            @Override
            public int getCount() {
                // Page count follows the title array, which has one entry per category.
                return tab.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tab[position];
            }
        });
        // The limit equals the category count, so every tab page is kept alive once created
        // instead of being rebuilt on each switch.
        viewPager.setOffscreenPageLimit(categories.size());
        TablayoutUtil.reflex(tabLayout);
        // Links the tabs to the pager after its adapter is set, so the tabs take their labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Carousel playback runs only while the fragment is resumed; onPause stops it.
        mzBannerView.start();
    }


    @Override
    public void onPause() {
        super.onPause();
        mzBannerView.pause();
    }


    @Override
    protected void loadData() {
        // On first load only the live list always comes from the network; tabs, banner and courses
        // go through the cache first.
        initRecommendLive();
        loadLocalData();
        getOffLineCourse();
    }

    private void refreshData(){
        initRecommendLive();
        // Unlike loadData, every section is fetched from the network here, and each success
        // rewrites its cache.
        getTabInfo();
        initBanner();
        getHomeCourse();
        getOffLineCourse();
        // Tells other RxBus subscribers that the home data was refreshed; this fragment reacts
        // only to code 4.
        RxBus.getDefault().post(new Message(1,""));
    }

    private void loadLocalData() {
        // An empty default means a missing key falls through to the network request.
        String tabCache= (String) SPUtils.get("hometab","");
        // isValidArray rejects corrupted or non-array text before parseArray runs, so a bad cache
        // leads to a fetch instead of an exception.
        if(!TextUtils.isEmpty(tabCache)&& JSON.isValidArray(tabCache)){
            categories= JSONObject.parseArray(tabCache,Category.class);
            if(categories!=null){
                initTabView();
                LogUtil.e(TAG,"加载本地tab");
            }else{
                getTabInfo();
            }
        }else{
            getTabInfo();
        }
        String bannerCache= (String) SPUtils.get("homebanner","");
        // The same rule applies to banners: a valid cached array is shown at once, and anything
        // else triggers initBanner.
        if(!TextUtils.isEmpty(bannerCache)&& JSON.isValidArray(bannerCache)){
            List<Banner> data= JSONObject.parseArray(bannerCache,Banner.class);
            if(data!=null){
                bannerData=data;
                LogUtil.e(TAG,"加载本地banner");
                mzBannerView.setPages(data,
                        new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
            }else{
                initBanner();
            }
        }else{
            initBanner();
        }

        String homecourseCache= (String) SPUtils.get("homecourse","");
        // Recommended courses come from the "homecourse" cache, or are fetched when it is missing or
        // not a JSON object.
        if(!TextUtils.isEmpty(homecourseCache)&& JSON.isValidObject(homecourseCache)){
            Course course=JSONObject.parseObject(homecourseCache, Course.class);
            if(course!=null) {
                LogUtil.e(TAG,"加载本地课程");
                setCourseData(course);
            }else{
                getHomeCourse();
            }
        }else{
            getHomeCourse();
        }
    }

    private void setCourseData(Course data) {
        // A null response, null records or an empty list hides the recommended section. In that
        // case the adapter and the static list are left unchanged.
        if(data==null||data.getRecords()==null||data.getRecords().size()==0){
            ll_recommendView.setVisibility(View.GONE);
        }else{
            ll_recommendView.setVisibility(View.VISIBLE);
            List<Course.RecordsBean> records=data.getRecords();
            // Keeps the static list in step with what the adapter shows.
            recommedCoures=records;
            recommendCoursesAdapter.replaceData(records);
        }
    }

    private void setLiveViewPager(List<LiveInfo> data) {
        if(data==null||data.size()==0){
            ll_liveView.setVisibility(View.GONE);
        }else{
            ll_liveView.setVisibility(View.VISIBLE);
            // The adapter always reports one page, and each page is a LiveFragment given its
            // position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the
            // resumed state.
            liveViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    LiveFragment liveFragment = new LiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    liveFragment.setArguments(bundle);
                    return liveFragment;
                }
                @Override
                public int getCount() {
                    return 1;
                }
            });
            // A listener is added on every call that reaches this branch; its only job is
            // recoloring the two indicator views.
            liveViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 highlights the first indicator; any other page highlights the second.
                    if(position==0){
                        indictor1.setBackgroundColor(0xffff1717);
                        indictor2.setBackgroundColor(0xffefefef);
                    }else{
                        indictor2.setBackgroundColor(0xffff1717);
                        indictor1.setBackgroundColor(0xffefefef);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three clickable views registered in initView and the
        // more-live link.
        switch (v.getId()){
            case R.id.tv_moreLive:
                startActivty(LiveTimetableActivity.class);
                break;
            case R.id.tv_moreCourse:
                startActivty(OfflineCourseListActivity.class);
                break;
            case R.id.rl_scan:
                // The scan row starts no screen itself; it posts MainEvent(1) on RxBus for a
                // subscriber elsewhere to handle.
                RxBus.getDefault().post(new MainEvent(1));
                break;
            case R.id.ll_offlineCourse:
                Bundle bundle=new Bundle();
                // Sends the id of the course loaded by the latest getOffLineCourse success.
                bundle.putInt("id",offLineCourse.getId());
                startActivity(OfflineCourseDetailsActivity.class,bundle);
                break;
            default:
                break;
        }
    }


    /**
     * Static, so it holds no reference to the fragment. One instance is created per banner page,
     * and createView runs before onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<Banner> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.view_banner, null);
            // The image view is kept so onBind can load into it without another lookup.
            mImageView = (ImageView) view.findViewById(R.id.banner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner data) {
            // 数据绑定
            GlideUtils.loadRoundedImg(context,data.getImg(),mImageView,16);
        }
    }

    /*注销注册*/
    @Override
    public void onDestroy() {
        // Stops RxBus delivery to this fragment once it is destroyed.
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    private void getOffLineCourse() {
        // Unlike the other requests, this one starts from an empty map rather than
        // RequestUtils.getDefaultParam.
        Map<String, Object> map=new HashMap<>();
        map.put("showType",1);
        map.put("pageNum",1);
        // pageNum 1 with pageSize 1 asks for a single record, which is the only one shown.
        map.put("pageSize",1);
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getLiveOfflineCourse(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JSONObject>(getActivity(),false) {

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try{
                            // The records array is turned back into a string and parsed by Gson
                            // into OffLineCourse objects.
                            List<OffLineCourse> records=gson.fromJson(String.valueOf(jsonObject.getJSONArray("records")),new TypeToken<List<OffLineCourse>>(){}.getType());
                            // If there is at least one record, the first one fills the teaser; an
                            // empty or null list hides the teaser row.
                            if(records!=null&&records.size()>0){
                                offLineCourse=records.get(0);
                                ll_offlineClass.setVisibility(View.VISIBLE);
                                // The train time is shown with a fixed suffix appended.
                                tv_offline_time.setText(offLineCourse.getTrainTime()+"开始");
                                tv_offline_title.setText(offLineCourse.getTitle());
                                // The extra label is shown only when getIsPay returns 1; any other
                                // value hides it.
                                if(1==offLineCourse.getIsPay()){
                                    tv_offline_isfree.setVisibility(View.VISIBLE);
                                    tv_offline_isfree.setText("免费");
                                }else{
                                    tv_offline_isfree.setVisibility(View.GONE);
                                }
                            }else{
                                ll_offlineClass.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            // A parse or view error is only logged, and the teaser keeps whatever
                            // visibility and text it had before.
                            LogUtil.e(TAG,"offline course parse failed: "+e);
                        }
                    }
                });
    }

}
