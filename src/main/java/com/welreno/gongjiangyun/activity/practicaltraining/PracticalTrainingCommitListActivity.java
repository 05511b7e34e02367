/*
 * Lists one student's submissions for a task, ten per page. initView reads the taskId and type
 * extras and sets up a vertical list with an empty view. getData then requests page pageNum along
 * with the logged-in student's id. Pull-to-refresh is off. Reaching the end of the list raises
 * pageNum and fetches the next page, which is appended, while page 1 replaces the list. Tapping a
 * row opens PracticalTrainingCommitDetailsActivity with that row's id.
 */
package com.welreno.gongjiangyun.activity.practicaltraining;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.PracticalTrainingCommitListAdapter;
import com.welreno.gongjiangyun.entity.PracticeTaskCommitList;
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

public class PracticalTrainingCommitListActivity extends BaseActiviy {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PracticalTrainingCommitListAdapter practicalTrainingAdapter;
    private List<PracticeTaskCommitList.RecordsBean> data = new ArrayList<>();
    /**
     * One-based page number. It is raised only by the load-more listener and lowered again by
     * onError, so after a failure it names the last page that loaded.
     */
    private int pageNum = 1;

    private int taskId;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaverecord;
    }

    @Override
    public void initView() {
        setTitle("提交记录");
        taskId = getIntent().getExtras().getInt("taskId");
        type = getIntent().getExtras().getInt("type");
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more is used, so the list grows downward and is never reloaded from the top.
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        practicalTrainingAdapter = new PracticalTrainingCommitListAdapter(data);
        recyclerView.setAdapter(practicalTrainingAdapter);
        practicalTrainingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PracticeTaskCommitList.RecordsBean item = (PracticeTaskCommitList.RecordsBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen reads this "id" key as the record to fetch.
                bundle.putInt("id", item.getId());
                startActivity(PracticalTrainingCommitDetailsActivity.class,bundle);
            }
        });
        // Shown by the adapter whenever the list is empty, including when page 1 returns no
        // records.
        practicalTrainingAdapter.setEmptyView(ErrorViewUtils.getView(1, this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; onError lowers it again so the
                // same page can be retried.
                pageNum++;
                getData();
            }
        });

        getData();
    }


    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("taskId", taskId);
        map.put("type", type);
        map.put("pageNum", pageNum);
        // Must match the 10 in the end-of-list check in onSuccess.
        map.put("pageSize", 10);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getTaskContentList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PracticeTaskCommitList>(this, true) {
                    @Override
                    protected void onSuccess(PracticeTaskCommitList top) {
                        // A null record list is treated as empty, so the adapter always receives a
                        // list.
                        List<PracticeTaskCommitList.RecordsBean> records = top.getRecords() == null ? new ArrayList<PracticeTaskCommitList.RecordsBean>() : top.getRecords();
                        // Page 1 replaces whatever the adapter holds; later pages append.
                        if (pageNum == 1) {
                            practicalTrainingAdapter.replaceData(records);
                        } else {
                            practicalTrainingAdapter.addData(records);
                        }
                        refreshLayout.finishLoadMore();
                        // For example, page 3 returning 4 records appends them and turns load-more
                        // off. Exactly 10 records leave it on; the next page then comes back short
                        // or empty and switches it off.
                        if (top.getRecords() == null || top.getRecords().size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For example, a failure on page 3 sets pageNum back to 2, so the next
                        // load-more asks for page 3 again. On page 1 it stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Stops the load-more indicator before the base observer handles the
                        // error.
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });
    }


    /**
     * This factory and the two below it return null; data is fetched directly in getData.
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
