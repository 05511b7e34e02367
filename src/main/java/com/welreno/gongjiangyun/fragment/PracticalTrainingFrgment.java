/*
 * Lists the practice tasks of the kind given by the "type" argument for the logged-in student,
 * with pull-to-refresh and no paging. initView builds the adapter, makes a row tap open the task
 * details with the same type and the task id, wires refresh to getData and makes the first
 * request. getData sends the user to login and stops the refresh indicator when no login info
 * exists; otherwise it requests the school id, student id and type, and the response replaces the
 * whole list.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingDetailsActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.adapter.PracticalTrainingAdapter;
import com.welreno.gongjiangyun.entity.PracticeTask;
import com.welreno.gongjiangyun.entity.PracticeTaskResult;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticalTrainingFrgment extends BaseMvpFragment {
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

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<PracticeTask> data = new ArrayList<>();
    private PracticalTrainingAdapter practicalTrainingAdapter;
    private int pageNum = 1;
    /**
     * Task kind from the arguments; it is sent with the request and forwarded to the details
     * screen.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaverecord, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Requires a non-null arguments Bundle; a missing "type" key reads as 0.
        type = getArguments().getInt("type");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        practicalTrainingAdapter = new PracticalTrainingAdapter(data);
        recyclerView.setAdapter(practicalTrainingAdapter);
        practicalTrainingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PracticeTask item = (PracticeTask) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Forwards the same type so the details screen opens the task under the kind this
                // list shows.
                bundle.putInt("type", type);
                bundle.putInt("taskId", item.getTaskId());
                startActivity(PracticalTrainingDetailsActivity.class, bundle);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Load-more is off because each request returns the whole list in one response.
        refreshLayout.setEnableLoadMore(false);
        // The adapter shows this view whenever the list is empty.
        practicalTrainingAdapter.setEmptyView(ErrorViewUtils.getView(1, getActivity()));
        getData();
    }

    @Override
    protected void loadData() {
    }

    private void getData() {
        // Without login info no request can be built, so the login screen opens instead.
        if (MyApp.loginInfo == null) {
            startActivty(LoginActivity.class);
            // Stops the refresh indicator here, because no response arrives to stop it.
            refreshLayout.finishRefresh();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        map.put("studentId", MyApp.loginInfo.getStudentId());
        // The type argument selects which tasks the server returns.
        map.put("type", type);
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getpracticeTask(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PracticeTaskResult>(getContext(), true) {
                    @Override
                    protected void onSuccess(PracticeTaskResult practiceTaskResult) {
                        refreshLayout.finishRefresh();
                        // Replaces the whole list, so a refresh never duplicates rows.
                        practicalTrainingAdapter.replaceData(practiceTaskResult.getRecords());
                    }
                });
    }
}
