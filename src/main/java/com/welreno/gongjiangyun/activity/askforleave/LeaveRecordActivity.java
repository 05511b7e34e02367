/*
 * Shows a paged, refreshable list of leave records, 10 per request. The records belong to the
 * "studentId" extra if one is given, or else to the logged-in student. The pageNum field is shared
 * by onResume, pull-to-refresh, load-more and the response callbacks. A page-1 response replaces
 * the list, while later pages are appended. A page with fewer than 10 records switches load-more
 * off and, after page 1, adds an end footer. Tapping a record opens LeaveDetailsActivity with its
 * id, but only when the login info's isAuth is 1.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.LeaveRecordAdapter;
import com.welreno.gongjiangyun.entity.LeaveRecord;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请假记录页面
 * 传入 studentId 时显示该学生的记录，否则显示当前登录学生的记录
 */
public class LeaveRecordActivity extends BaseActiviy {
    private RecyclerView recyclerView;
    private LeaveRecordAdapter leaveRecordAdapter;
    /**
     * Handed to the adapter at creation; later changes go through replaceData and addData.
     */
    private List<LeaveRecord.RecordsBean> data = new ArrayList<>();
    /**
     * The 1-based page of the latest request. Callers set it before getData, and onError steps it
     * back after a failed later page.
     */
    private int pageNum = 1;
    private RefreshLayout refreshLayout;
    /**
     * Stays null when no extra was passed, and getData then falls back to the logged-in student.
     */
    private String studentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_leaverecord;
    }

    @Override
    public void initView() {
        setTitle("请假记录");
        // Any failure here, such as missing extras, is swallowed, which leaves studentId null.
        try {
            studentId = getIntent().getExtras().getString("studentId");
        } catch (Exception e) {

        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Must run after recyclerView is found, because it attaches the adapter to it.
        initRecycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, for example when coming back from the details
        // screen.
        pageNum = 1;
        getData();
    }

    private void initRecycle() {
        refreshLayout = findViewById(R.id.refreshLayout);
        leaveRecordAdapter = new LeaveRecordAdapter(data);
        leaveRecordAdapter.setEmptyView(ErrorViewUtils.getView(4, this));
        recyclerView.setAdapter(leaveRecordAdapter);
        leaveRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored unless isAuth equals 1.
                if (MyApp.loginInfo.getIsAuth() == 1) {
                    LeaveRecord.RecordsBean item = (LeaveRecord.RecordsBean) adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("leaveRecordId", item.getLeaveRecordId());
                    startActivity(LeaveDetailsActivity.class, bundle);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so that getData asks for the next page.
                pageNum++;
                getData();

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData();
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // Must match the 10 in the short-page check in onSuccess, or the end of the list is
        // misjudged.
        params.put("pageSize", 10);
        // An explicit studentId extra takes precedence over the logged-in student.
        if (!TextUtils.isEmpty(studentId)) {
            params.put("studentId", studentId);
        } else {
            params.put("studentId", MyApp.loginInfo.getStudentId());
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStuLeaveRecord(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LeaveRecord>(this, pageNum == 1) {
                    // pageNum is read from the field when the response arrives, not captured when
                    // the request was sent.
                    @Override
                    protected void onSuccess(LeaveRecord data) {
                        // Both indicators are stopped, because either gesture may have started
                        // this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A first page (a refresh) turns load-more back on and drops the end footer.
                        if (pageNum == 1) {
                            refreshLayout.setEnableLoadMore(true);
                            leaveRecordAdapter.removeAllFooterView();
                        }
                        // With 23 records, pages 1 and 2 return 10 each and page 3 returns 3:
                        // load-more turns off and a footer is added, since 3 > 1. A 7-record first
                        // page also turns load-more off but adds no footer. With exactly 20
                        // records, page 3 returns 0 and only the footer is added.
                        if (data.getRecords() == null || data.getRecords().size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                            if (pageNum > 1) {
                                View view = LayoutInflater.from(LeaveRecordActivity.this).inflate(R.layout.view_footer, null, false);
                                leaveRecordAdapter.addFooterView(view);
                            }
                        }
                        // A null list is treated as empty, so a page-1 response with no records
                        // still clears the old rows.
                        List<LeaveRecord.RecordsBean> records = data.getRecords() == null ? new ArrayList<LeaveRecord.RecordsBean>() : data.getRecords();
                        if (pageNum == 1) {
                            leaveRecordAdapter.replaceData(records);
                        } else {
                            leaveRecordAdapter.addData(records);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The failed page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * This screen creates no model, presenter or view for the base class.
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
