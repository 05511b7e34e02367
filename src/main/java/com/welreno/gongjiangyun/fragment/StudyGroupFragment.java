/*
 * Shows the current user's study groups in a vertical pull-to-refresh list and opens a group's
 * details screen when a row is tapped. onCreateView builds the views, starts the first request
 * through getData, then registers on the RxBus. A FragmentRefreshEvent tagged TAG_STUDYTASK and a
 * pull gesture both lead back to getData. getData fetches the groups for getUserId(), swaps them
 * into the adapter on success and stops the spinner on success or failure; the bus registration is
 * released in onDestroy.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.live.StudyGroupDetailsActivity;
import com.welreno.gongjiangyun.adapter.StudyGroupAdapter;
import com.welreno.gongjiangyun.entity.FragmentRefreshEvent;
import com.welreno.gongjiangyun.entity.StudyTaskGroup;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.List;

public class StudyGroupFragment extends BaseMvpFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private List<StudyTaskGroup> studyTaskList;
    private StudyGroupAdapter studyGroupAdapter;



    /**
     * Left empty: the first load is started from onCreateView rather than through this hook.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studygroup, container, false);
        // initView must run before getData, because the callbacks in getData use
        // smartRefreshLayout and studyGroupAdapter, which initView assigns.
        initView(view);
        getData();
        RxBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FragmentRefreshEvent fragmentRefreshEvent) {
        // Listens for the same TAG_STUDYTASK tag as StudyTaskFragment, so one event refreshes both
        // lists; autoRefresh plays the pull animation and fires the OnRefreshListener, which runs
        // getData.
        if (fragmentRefreshEvent.getTag() == FragmentRefreshEvent.TAG_STUDYTASK) {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycleView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        studyGroupAdapter = new StudyGroupAdapter(studyTaskList);
        // The empty view is what the list shows while the adapter holds no rows, for example
        // before the first response or after an empty one.
        studyGroupAdapter.setEmptyView(ErrorViewUtils.getView(1, getContext()));
        recyclerView.setAdapter(studyGroupAdapter);

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        smartRefreshLayout.setEnableLoadMore(false);

        studyGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's group id is passed on under the key "groupId" in the bundle for
                // the details screen.
                StudyTaskGroup item = (StudyTaskGroup) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("groupId",item.getGroupId());
                startActivity(StudyGroupDetailsActivity.class,bundle);
            }
        });
    }

    private void getData() {
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getStudyGroup(getUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StudyTaskGroup>>(getContext(), false) {
                    @Override
                    protected void onSuccess(List<StudyTaskGroup> studyTaskGroups) {
                        // The spinner is stopped before the rows are replaced; replaceData swaps
                        // the whole list, so repeated refreshes never append duplicates.
                        smartRefreshLayout.finishRefresh();
                        studyGroupAdapter.replaceData(studyTaskGroups);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the shared observer error handling first; the spinner
                        // is then stopped so a failed pull does not keep spinning.
                        super.onError(e);
                        smartRefreshLayout.finishRefresh();
                    }
                });

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView so the bus stops delivering events here.
        RxBus.getDefault().unRegister(this);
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
    public BasePresenter createPresenter() {
        return null;
    }
}
