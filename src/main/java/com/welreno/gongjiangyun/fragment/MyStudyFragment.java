/*
 * Shows a paged list of the user's study courses with pull-to-refresh and load-more, and opens a
 * tapped course in a web view. getData requests page pageNo of size pageSize. Refresh resets to
 * page 1 and replaces the adapter data, while load-more advances the page and appends. An RxBus
 * FragmentRefreshEvent tagged TAG_MYSTUDY triggers the same refresh path. Tapping an item first
 * fetches a child token, then builds the course URL and starts BridgeWebViewActivity.
 */
package com.welreno.gongjiangyun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MyStudyFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    private StudyTask2Adapter studyTaskAdapter;

    /**
     * Backing list handed to StudyTask2Adapter; later changes go through the adapter's replaceData
     * and addData.
     */
    private List<Study> studyList = new ArrayList<>();

    /**
     * Page currently requested, counted from 1. The refresh and load-more listeners change it and
     * onError rolls it back.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server, and also the threshold for spotting the last page.
     */
    private int pageSize = 10;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void loadData() {

    }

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

    private final String TAG = MyStudyFragment.class.getSimpleName();

    private int type;

    private int groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so refresh events reach this fragment
        // only while its view is alive.
        RxBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_mystudy, container, false);
        initView(view);
        // Requests the page held in pageNo as soon as the view exists.
        getData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FragmentRefreshEvent event) {
        // autoRefresh runs the refresh listener set in initView, so the list restarts at page 1
        // with load-more enabled again.
        if (event.getTag() == FragmentRefreshEvent.TAG_MYSTUDY) {
            smartRefreshLayout.autoRefresh();//自动刷新
        }
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        studyTaskAdapter = new StudyTask2Adapter(studyList);
        // The view ErrorViewUtils returns for 1 becomes the adapter's empty view, shown while the
        // list has no items.
        View view_error = ErrorViewUtils.getView(1, getContext());
        studyTaskAdapter.setEmptyView(view_error);

        recyclerView.setAdapter(studyTaskAdapter);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess replace rather than append. Load-more is
                // re-enabled because an earlier short page may have turned it off.
                pageNo = 1;
                smartRefreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError undoes this if the request
                // fails.
                pageNo++;
                getData();
            }
        });

        studyTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Study item = (Study) adapter.getItem(position);
                getToken(item);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtil.e(TAG, "hidden:" + hidden);

    }

    /**
     * Each tap makes a network request. On success the returned value is saved as loginInfo's
     * child token. The web view then opens titled with the item's live title, on a URL carrying
     * the user id, course id, course type and the login token.
     */
    public void getToken(Study bean) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object bean1) {
                        MyApp.loginInfo.setChildToken(bean1.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Constants.LIVE_ADDRESS + "play/index.html#/play?userId=" + MyApp.loginInfo.getUserId() + "&courseId=" + bean.getCourseId() + "&courseType=" + bean.getCourseType() + "&token=" + MyApp.loginInfo.getToken());
                        bundle.putString("title", bean.getLiveTital());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });
    }

    private void getData() {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getMyStudy(getUserId(), pageSize, pageNo)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudyList>(getActivity(), false) {
                    @Override
                    protected void onSuccess(StudyList bean) {
                        // Both finish calls run whichever gesture started the request, so the
                        // refresh or load-more indicator stops.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Page 1 replaces the list outright. Later pages append and turn off
                        // load-more when fewer than pageSize records arrive, e.g. 7 records on
                        // page 3 with size 10 mean no page 4 is requested.
                        if (pageNo == 1) {
                            studyTaskAdapter.replaceData(bean.getRecords());
                        } else {
                            if (bean.getRecords() != null) {
                                studyTaskAdapter.addData(bean.getRecords());
                            }
                            if (bean.getRecords() == null || bean.getRecords().size() < pageSize) {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls back the increment from onLoadMore so the next load-more asks for
                        // the same page again, e.g. a failed page 3 returns pageNo to 2; pageNo
                        // never drops below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
