/*
 * Shows a paged list of study courses for one user, group and type, and opens a chosen course in a
 * web view. Paging state lives in pageNo. A refresh resets it to 1 and re-enables load more, and a
 * load-more increments it. getData then either replaces or appends results, depending on whether
 * the request was for page 1. The fragment stays registered on RxBus while it exists, so a
 * FragmentRefreshEvent for the my-study tab can start a refresh from outside. Tapping a course
 * sends a last-course update and, independently, fetches a child token before opening the course
 * page.
 */
package com.welreno.gongjiangyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.adapter.StudyTask2Adapter;
import com.welreno.gongjiangyun.entity.FragmentRefreshEvent;
import com.welreno.gongjiangyun.entity.Study;
import com.welreno.gongjiangyun.entity.StudyList;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private StudyTask2Adapter studyTaskAdapter;
    private List<Study> studyList = new ArrayList<>();
    private int type;
    /**
     * pageNo is 1-based and advanced only by the load-more listener. pageSize is both the request
     * size and the threshold used to detect the last page.
     */
    private int pageNo=1, pageSize=10;
    private final String TAG=StudyCourseFragment.class.getSimpleName();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the arguments together with type. Both go into every list request, and groupId
     * also goes into the last-course update.
     */
    private int groupId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view exists and released in onDestroy, so events can arrive at any
        // time while the fragment is alive.
        RxBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_mystudy, container,false);
        // initView runs before type and groupId are read. That order works because no request is
        // made until getData below.
        initView(view);
        type = getArguments().getInt("type");
        groupId=getArguments().getInt("groupId");
        getData();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    protected void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FragmentRefreshEvent event) {
        int tag = event.getTag();
        // Other tags, such as the study task one, are ignored here.
        if (tag== FragmentRefreshEvent.TAG_MYSTUDY){
            // autoRefresh fires the refresh listener set in initView, which resets pageNo to 1
            // before fetching.
            smartRefreshLayout.autoRefresh();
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

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        studyTaskAdapter = new StudyTask2Adapter(studyList);
        studyTaskAdapter.setEmptyView(ErrorViewUtils.getView(1, getContext()));
        recyclerView.setAdapter(studyTaskAdapter);
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts over from the first page and allows paging again, since an earlier short
                // page may have disabled it.
                pageNo = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request is sent; onError undoes this so a failed page can be
                // requested again.
                pageNo++;
                getData();
            }
        });
        studyTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Study bean = (Study)adapter.getItem(position);
                //更新最近学习
                updateLastCourse(bean.getCourseName());
                // updateLastCourse and getToken start separate async requests. Neither waits for
                // the other, and a failed update does not stop the course from opening.
                getToken(bean);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e(TAG, "hidden:" + hidden);
    }

    /**
     * 获取子token，跳转h5
     */
    public void getToken(Study bean) {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // The child token is saved on the shared login info. The URL below carries
                        // userId, courseId, courseType and the value of loginInfo.getToken().
                        MyApp.loginInfo.setChildToken(o.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Constants.LIVE_ADDRESS +
                                "play/index.html#/play?" +
                                "userId=" + MyApp.loginInfo.getUserId() +
                                "&courseId=" + bean.getCourseId() +
                                "&courseType=" + bean.getCourseType() +
                                "&token=" + MyApp.loginInfo.getToken());
                        bundle.putString("title", bean.getLiveTital());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });
    }

    /**
     * 更新最近学习
     */
    private void updateLastCourse(String courseName){
        // The response body is ignored; only the request itself matters here.
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .updateLastRecord(getUserId(),groupId,courseName)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(),false) {
                    @Override
                    protected void onSuccess(Object o) {

                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * 查询直播列表
     */
    private void getData() {
       RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
               .getStudyCourse(getUserId(),groupId,type,pageNo,pageSize)
               .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
               .subscribeWith(new BaseObserver<StudyList>(getActivity(),false) {
                   @Override
                   protected void onSuccess(StudyList studyList) {
                       // Stops whichever indicator, refresh or load more, started this request.
                       smartRefreshLayout.finishRefresh();
                       smartRefreshLayout.finishLoadMore();
                       // Page 1 replaces the list, so a refresh drops old rows; later pages append
                       // to it.
                       if (pageNo == 1) {
                           studyTaskAdapter.replaceData(studyList.getLiveRecords());
                       } else {
                           studyTaskAdapter.addData(studyList.getLiveRecords());
                       }
                       // A null or short page marks the end. With a pageSize of 10, a page of 4
                       // records disables load more until the next refresh turns it back on. A
                       // full page of 10 keeps it on, so the end is only found after one more
                       // request.
                       if (studyList.getLiveRecords()==null||studyList.getLiveRecords().size()<pageSize){
                           smartRefreshLayout.setEnableLoadMore(false);
                       }
                   }

                   @Override
                   public void onError(Throwable e) {
                       super.onError(e);
                       smartRefreshLayout.finishRefresh();
                       smartRefreshLayout.finishLoadMore();
                       // Rolls back the increment made by load more, so the next attempt asks for
                       // the same page. Page 1 is never lowered.
                       if (pageNo > 1) {
                           pageNo--;
                       }
                   }
               });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        RxBus.getDefault().unRegister(this);
    }
}
