/*
 * Shows the logged-in teacher's leave records as a paged, pull-to-refresh list of 10 per page. The
 * "type" argument sets the mode: 1 limits the request to approvalStatus 0, and 2 listens on RxBus
 * for DictBean status-filter events and refetches from page 1. Refresh, load-more, filter events
 * and the first loadData all go through getData. getData reads the shared pageNum and leaveStatus
 * fields and, on success, replaces the list for page 1 or appends to it for later pages. The
 * fragment registers with RxBus once its views exist and unregisters in onDestroy.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.askforleave.LeaveTeacherDetailsActivity;
import com.welreno.gongjiangyun.adapter.LeaveRecordAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.LeaveRecord;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveRecordFragment extends BaseMvpFragment {

    /**
     * Log tag used by getData.
     */
    private String TAG = LeaveRecordFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private LeaveRecordAdapter leaveRecordAdapter;
    /**
     * Backing list handed to the adapter when it is built; later changes go through replaceData
     * and addData.
     */
    private List<LeaveRecord.RecordsBean> data = new ArrayList<>();
    /**
     * 1-based page to request; load-more raises it, refresh and filter events reset it to 1, and a
     * failed later page lowers it again.
     */
    private int pageNum = 1;

    /**
     * Mode from the "type" argument: 1 adds the approvalStatus filter, 2 accepts status-filter
     * events, and any other value gets neither.
     */
    private int pageIndex;
    /**
     * Status filter sent as leaveStatus; it stays null, and is left out of the request, until a
     * filter event arrives.
     */
    private String leaveStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments to be set; Bundle.getInt yields 0 when "type" is absent, which
        // selects neither mode.
        pageIndex = getArguments().getInt("type");
        View inflate = inflater.inflate(R.layout.fragment_leaverecord, container, false);
        initView(inflate);
        // Registered only after initView, so an incoming filter event finds refreshLayout and the
        // adapter already built.
        RxBus.getDefault().register(this);
        return inflate;
    }

    private void initView(View inflate) {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request is sent; onError lowers it again so
                // the same page is retried.
                pageNum++;
                getData();
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                getData();
            }
        });
        initRecycle();
    }

    //接收请假状态筛选事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(DictBean bean) {
        // Only the mode-2 list reacts, and its page is reset so the new filter starts from the
        // first page.
        if (pageIndex == 2) {
            pageNum = 1;
            leaveStatus = bean.getValue();
            // When a fast repeat is detected, the new status is still stored but no request is
            // sent, so the list keeps the old results until the next refresh.
            if (!ButtonUtils.isFastDoubleClick()) {
                getData();
            }
        }
    }

    private void initRecycle() {
        leaveRecordAdapter = new LeaveRecordAdapter(data);
        // Shown by the adapter in place of rows whenever the list is empty.
        leaveRecordAdapter.setEmptyView(ErrorViewUtils.getView(4, getContext()));
        recyclerView.setAdapter(leaveRecordAdapter);
        leaveRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LeaveRecord.RecordsBean item = (LeaveRecord.RecordsBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The details screen is opened with only the tapped record's id, under
                // "leaveRecordId".
                bundle.putInt("leaveRecordId", item.getLeaveRecordId());
                startActivity(LeaveTeacherDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first fetch uses whatever pageNum holds, which is 1 for a newly created fragment.
        getData();
    }

    /**
     * Builds the query from current state: for example, mode 1, page 2 and a logged-in teacher
     * give pageNum 2, pageSize 10, teacherId and approvalStatus 0. teacherId is omitted when there
     * is no login info.
     */
    private void getData() {
        LogUtil.e(TAG, "获取数据 pageNum=" + pageNum);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        if (MyApp.loginInfo != null) {
            params.put("teacherId", MyApp.loginInfo.getTeacherId());
        }
        if (pageIndex == 1) {
            params.put("approvalStatus", 0);
        }
        if (!TextUtils.isEmpty(leaveStatus)) {
            params.put("leaveStatus", leaveStatus);
        }
        // Captured so the response is handled for the page actually requested, even if pageNum
        // changes before it returns.
        final int requestPage = pageNum;
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class).getApprovalRecordList(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.<LeaveRecord>handleResult())
                .subscribeWith(new BaseObserver<LeaveRecord>(getActivity(), pageNum == 1 ? true : false) {
                    @Override
                    protected void onSuccess(LeaveRecord record) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A first page (a refresh) turns load-more back on and drops the end footer.
                        if (requestPage == 1) {
                            refreshLayout.setEnableLoadMore(true);
                            leaveRecordAdapter.removeAllFooterView();
                        }
                        // A page shorter than 10 rows is taken as the last one. For example, page
                        // 3 returning 4 rows disables load-more, adds the end footer and appends
                        // the 4 rows; page 1 returning 4 rows only disables load-more.
                        if (record.getRecords() == null || record.getRecords().size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                            if (requestPage > 1) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null, false);
                                leaveRecordAdapter.addFooterView(view);
                            }
                        }
                        // A null list counts as empty, so a refresh with no records clears the
                        // list and shows the empty view.
                        List<LeaveRecord.RecordsBean> records = record.getRecords() == null ? new ArrayList<LeaveRecord.RecordsBean>() : record.getRecords();
                        if (requestPage == 1) {
                            leaveRecordAdapter.replaceData(records);
                        } else {
                            leaveRecordAdapter.addData(records);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both indicators are stopped so the layout is not left spinning after a
                        // failure.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The failed page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops filter events from reaching the fragment after it is destroyed.
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public BaseModel createModel() {
        // No MVP model, presenter or view is supplied; requests are made directly in getData.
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
