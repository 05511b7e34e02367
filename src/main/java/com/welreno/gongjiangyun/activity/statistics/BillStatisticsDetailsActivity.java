/*
 * Shows a paged list of bill statistics for one filtered item, with paid and unpaid totals taken
 * from the launching extras. initView reads the filters, fills the totals and requests page one.
 * Each load-more pull increments pageNum and calls getData again. getData sends only the filters
 * that were set, then replaces or appends the returned records and stops further paging once a
 * page comes back short.
 */
package com.welreno.gongjiangyun.activity.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.StatisticsBillItemAdapter;
import com.welreno.gongjiangyun.entity.StatisticsBillItem;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillStatisticsDetailsActivity extends BaseActiviy {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private StatisticsBillItemAdapter statisticsBillItemAdapter;
    private List<StatisticsBillItem> data = new ArrayList<>();
    /**
     * One-based page counter shared by the load-more listener, getData and the error rollback.
     */
    private int pageNum = 1;
    private String title, year;//筛选项目的名称
    /**
     * -1 marks a filter the caller did not pass, and getData leaves it out of the request.
     */
    private int projectId, gradeId, majorId;
    private String lessCount, realityCount;
    private TextView tv_payCount, tv_unpayCount;

    @Override
    public void initView() {
        // Relies on the caller passing extras; the grade id is read under the key "gradleId".
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        projectId = bundle.getInt("projectId", -1);
        gradeId = bundle.getInt("gradleId", -1);
        majorId = bundle.getInt("majorId", -1);
        lessCount = bundle.getString("lessCount");
        realityCount = bundle.getString("realityCount");
        year = bundle.getString("year");
        setTitle(title);
        refreshLayout = findViewById(R.id.refreshLayout);
        recycler = findViewById(R.id.recycler);
        tv_payCount = findViewById(R.id.tv_payCount);
        tv_unpayCount = findViewById(R.id.tv_unpayCount);
        //不允许最顶部下拉刷新
        refreshLayout.setEnableRefresh(false);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Each pull advances the page before fetching; onError steps it back if the request fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getData();
            }
        });


        statisticsBillItemAdapter = new StatisticsBillItemAdapter(data);
        recycler.setAdapter(statisticsBillItemAdapter);

        // Totals come straight from the extras and are not refreshed by later pages.
        tv_payCount.setText(realityCount);
        tv_unpayCount.setText(lessCount);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();

    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // Page size 10 is also the threshold onSuccess uses to detect the last page.
        map.put("pageSize", 10);
        if (gradeId != -1)
            map.put("gradeId", gradeId);
        if (projectId != -1)
            map.put("projectId", projectId);
        if (majorId != -1)
            map.put("majorId", majorId);
        // The year "全部" sends no year filter; any other value, null included, is put in the map.
        if (!TextUtils.equals(year, "全部"))
            map.put("year", year);
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getStatisticsBillbillList(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // Ends the load-more spinner before parsing, so it stops even when parsing
                        // fails.
                        refreshLayout.finishLoadMore();

                        List<StatisticsBillItem> list;
                        try {
                            list = GsonUtils.fromJson(jsonObject.getAsJsonArray("records").toString(), new TypeToken<List<StatisticsBillItem>>() {
                            }.getType());
                        } catch (Exception e) {
                            // A missing or malformed records array becomes an empty list, which
                            // also ends paging.
                            list = new ArrayList<>();
                        }
                        // With 23 records, pages return 10, 10 and 3, and the short third page
                        // disables load more.
                        if (list.size() < 10)
                            refreshLayout.setEnableLoadMore(false);

                        // Page one replaces the list; later pages append to it.
                        if (pageNum == 1) {
                            statisticsBillItemAdapter.replaceData(list);
                        } else {
                            statisticsBillItemAdapter.addData(list);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.finishLoadMore();
                        // Roll the page back so the next pull retries the same page; page one is
                        // never lowered.
                        if (pageNum > 1)
                            pageNum--;
                        super.onError(e);
                    }
                });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics_billdetails;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
