/*
 * Lists the student's submitted reports for one internship, page by page, and opens a record's
 * details on tap. The Intent supplies the Internship entity and a type (1 daily, 2 weekly, 3
 * summary) that sets the title and is sent as summaryType. getData requests the page held in
 * pageNum. Its success handler replaces or appends adapter rows, advances pageNum and turns
 * load-more off at the last page. Pull-to-refresh is disabled, so paging only moves forward from
 * page 1.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.PracticaldailyAdapter;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.entity.PracticeList;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已提交总结
 */

public class PracticeCommitListActivity extends BaseActiviy {

    /**
     * Next page to request, starting at 1. Only the success handler changes it.
     */
    private int pageNum = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter. Rows change through replaceData and addData, not by
     * editing this list here.
     */
    private List<PracticeList.RecordsBean> data = new ArrayList<>();
    private PracticaldailyAdapter practicaldailyAdapter;
    private Internship entity;
    /**
     * 1, 2 or 3 from the Intent. Any other value leaves the title unset but is still sent in
     * requests and forwarded on item taps.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaverecord;
    }

    @Override
    public void initView() {
        entity = (Internship) getIntent().getSerializableExtra("entity");
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            setTitle("日报提交记录");
        } else if (type == 2) {
            setTitle("周报提交记录");
        } else if (type == 3) {
            setTitle("总结提交记录");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        practicaldailyAdapter = new PracticaldailyAdapter(data);
        recyclerView.setAdapter(practicaldailyAdapter);
        // Opens the details screen, passing on the tapped record and this list's type.
        practicaldailyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PracticeList.RecordsBean recordsBean= (PracticeList.RecordsBean) adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("entity",recordsBean);
                bundle.putInt("type",type);
                startActivity(PracticeDailyDetailsActivity.class,bundle);
            }
        });


        // Shown by the adapter while it has no rows.
        practicaldailyAdapter.setEmptyView(ErrorViewUtils.getView(1, this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced after each successful request, so the request
                // fetches the next page.
                getData();
            }
        });
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        map.put("summaryType", type);
        map.put("internshipId", entity.getInternshipId());
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .summaryList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PracticeList>(this, true) {
                    @Override
                    protected void onSuccess(PracticeList t) {
                        // A null records list becomes an empty one, so the adapter is never given
                        // null.
                        List<PracticeList.RecordsBean> records = t.getRecords() == null ? new ArrayList<PracticeList.RecordsBean>() : t.getRecords();
                        // Page 1 replaces any existing rows; later pages append.
                        if (pageNum == 1) {
                            practicaldailyAdapter.replaceData(records);
                        } else {
                            practicaldailyAdapter.addData(records);
                        }
                        pageNum++;
                        refreshLayout.finishLoadMore();
                        // A page shorter than the page size of 10 is taken as the last. For
                        // example, 23 records arrive as 10, 10 and 3; after the third page
                        // load-more is switched off and pageNum is 4.
                        if (t.getRecords() == null || t.getRecords().size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        }

                    }

                });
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
