/*
 * Lists the user's study task records behind a status filter and opens each course either in a
 * live-class player or in a web page. onCreateView wires the views, starts the first load through
 * getData and registers on the RxBus; its TAG_STUDYTASK events, like a pull gesture, rerun
 * getData. The status field is shared state: the StudyTypePop callback writes it and updates the
 * tv_type label, and getData sends it with every request. Tapping a course branches on its room
 * type, either configuring the live SDK clients from MyApp.loginInfo or fetching a child token in
 * getToken before opening BridgeWebViewActivity.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.live.StudyGroupActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.adapter.StudyGroupAdapter;
import com.welreno.gongjiangyun.entity.FragmentRefreshEvent;
import com.welreno.gongjiangyun.entity.Study;
import com.welreno.gongjiangyun.entity.StudyTask;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.dialog.StudyTypePop;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class StudyTaskFragment extends BaseMvpFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private List<StudyTask> studyTaskList = new ArrayList<>();
    private StudyGroupAdapter studyGroupAdapter;
    private TextView tv_type;
    /**
     * Status filter sent with each records request; it stays the empty string until the user picks
     * an option in the popup.
     */
    private String status = "";
    private StudyTypePop studyTypePop;

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studytask, container, false);
        initView(view);
        getData();
        // Registered after initView, so a refresh event always finds smartRefreshLayout assigned;
        // released again in onDestroy.
        RxBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FragmentRefreshEvent fragmentRefreshEvent) {
        if (fragmentRefreshEvent.getTag() == FragmentRefreshEvent.TAG_STUDYTASK) {
            // autoRefresh plays the pull animation and fires the OnRefreshListener below, which
            // calls getData with the current status.
            smartRefreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Built on a fresh empty list; the empty view set next is shown while the adapter holds no
        // rows.
        studyGroupAdapter = new StudyGroupAdapter(new ArrayList<>());
        studyGroupAdapter.setEmptyView(ErrorViewUtils.getView(1, getContext()));
        recyclerView.setAdapter(studyGroupAdapter);
        studyGroupAdapter.setCourseClickListener(new StudyGroupAdapter.CourseClickListener() {
            @Override
            public void click(Study study) {
                // Room type "1" takes the live-class path; any other value, including null, goes
                // to getToken and the web page.
                if(TextUtils.equals("1", study.getRoomType())){
                    //在线直播
                    if (MyApp.loginInfo == null || TextUtils.isEmpty(MyApp.loginInfo.getUserId()) ) {
                        startActivty(LoginActivity.class);
                        return;
                    }
                    // These static config fields are rewritten on each live click that passes the
                    // login check, so the name, viewer id and avatar come from the current
                    // MyApp.loginInfo.
                    PolyvVClassGlobalConfig.IS_VCLASS = true;
                    PolyvVClassGlobalConfig.username = MyApp.loginInfo.getName();
                    PolyvVClassGlobalConfig.viewerId = MyApp.loginInfo.getUserId();
                    PolyvVClassGlobalConfig.userId = "YOUR_POLYV_USER_ID";
                    PolyvCloudClassHomeActivity.imgurl = MyApp.loginInfo.getHeadImg();
                    String polyvLiveChannelId = study.getPolyvLiveChannelId();
                    String mLinkMicAppId = "YOUR_POLYV_APP_ID";
                    String mLinkMicAppSecret = "YOUR_POLYV_APP_SECRET";
                    // The same app id and secret pair is applied to the link-mic, live and
                    // on-demand clients before the live screen is launched with the course's
                    // channel id.
                    PolyvLinkMicClient.getInstance().setAppIdSecret(mLinkMicAppId, mLinkMicAppSecret);
                    PolyvLiveSDKClient.getInstance().setAppIdSecret(mLinkMicAppId, mLinkMicAppSecret);
                    PolyvVodSDKClient.getInstance().initConfig(mLinkMicAppId, mLinkMicAppSecret);
                    PolyvCloudClassHomeActivity.startActivityForLive(getActivity(), polyvLiveChannelId, "YOUR_POLYV_USER_ID", true);
                }else {
                    //其他
                    getToken(study);

                }

            }
        });
        tv_type = view.findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        studyTypePop = new StudyTypePop(getContext(), new StudyTypePop.SelectListenser() {
            @Override
            public void onSelect(String mtype) {
                // status is set before getData runs, so the request uses the choice just made; for
                // example picking "2" labels the button 即将开始 and requests records with status "2".
                status = mtype;
                switch (mtype) {
                    case "1":
                        tv_type.setText("正在进行");
                        break;
                    case "2":
                        tv_type.setText("即将开始");
                        break;
                    case "3":
                        tv_type.setText("已结束");
                        break;
                    case "4":
                        tv_type.setText("学习回放");
                        break;
                    // Any value other than "1" to "4", such as the empty string, is labelled as
                    // all records.
                    default:
                        tv_type.setText("全部");
                        break;
                }
                getData();
                // The popup is dismissed after the request has been started; the result arrives
                // asynchronously.
                studyTypePop.dismiss();
            }
        });

        view.findViewById(R.id.iv_addGroup).setOnClickListener(this);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Refresh only; the records come back in a single request with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Fetches a fresh child token, stores the response's toString on MyApp.loginInfo, then opens
     * the course page in BridgeWebViewActivity with the course's title. The URL is built by plain
     * concatenation from Constants.LIVE_ADDRESS, the user id, course id, course type and login
     * token; for example userId 7, courseId 12 and courseType 2 give
     * ...play?userId=7&courseId=12&courseType=2&token= followed by the token. Failures go only to
     * BaseObserver's own error handling, so no page opens.
     */
    public void  getToken(final Study study){
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object o) {
                        MyApp.loginInfo.setChildToken(o.toString());
                        Bundle bundle = new Bundle();
                        String encode = Constants.LIVE_ADDRESS+"play/index.html#/play?userId=" + MyApp.loginInfo.getUserId() + "&courseId=" + study.getCourseId() + "&courseType=" + study.getCourseType() + "&token=" + MyApp.loginInfo.getToken();
                        bundle.putString("url", encode);
                        bundle.putString("title", study.getLiveTital());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; the type popup is
        // anchored to the tv_popposiont view.
        switch (v.getId()) {
            case R.id.iv_addGroup:
                startActivty(StudyGroupActivity.class);
                break;
            case R.id.tv_type:
                v.getX();
                v.getY();
                studyTypePop.showPopupWindow(R.id.tv_popposiont);
                break;

        }
    }

    /**
     * 学习任务
     */
    private void getData() {
        // Sends the current status filter with the user id; whatever the outcome, the refresh
        // spinner is stopped in onSuccess or onError.
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getGroupRecords(getUserId(), status)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StudyTask>>(getContext(), false) {
                    @Override
                    protected void onSuccess(List<StudyTask> studyTasks) {
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the shared error handling before the spinner is
                        // stopped.
                        super.onError(e);
                        smartRefreshLayout.finishRefresh();
                    }
                });

    }
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), "成功" +
                    "                                        了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), "失" +
                    "                                            败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), "取消" +
                    "                                          了", Toast.LENGTH_LONG).show();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the bus no longer delivers events here
        // after destruction.
        RxBus.getDefault().unRegister(this);
    }

    /**
     * The MVP factories return null; the API is called directly from the fragment.
     */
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
}
