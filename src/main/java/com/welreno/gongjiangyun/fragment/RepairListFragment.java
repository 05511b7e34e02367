/*
 * Shows a paged list of repair records filtered by the status passed in the "type" argument, and
 * lets the user move a record on to its next status. initView sets up the list and the refresh
 * control, then getRecordData fetches pages of ten using the shared pageNum: pull-to-refresh
 * resets it to 1, load-more raises it, and a failed load-more steps it back. Tapping a row opens
 * the record's details, and tapping its deal button posts a status change through circulaRepair,
 * which removes the matching row on success. The MVP factory methods return null, so the fragment
 * calls the network layer itself.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.dormrepair.RepairDetailsActivity;
import com.welreno.gongjiangyun.adapter.RepairTeacherRecordAdapter;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairListFragment extends BaseMvpFragment {
    /**
     * Status filter from the arguments; it is sent as "status", and any non-zero value also adds
     * the "received" filter in getRecordData.
     */
    private int type;
    /**
     * List handed to the adapter when it is built; each successful response reassigns this field
     * to the newly parsed page, so after a load it holds only the latest page, while the adapter
     * keeps its own contents.
     */
    private List<RepariRecord> records = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RepairTeacherRecordAdapter repairRecordAdapter;
    /**
     * One-based page index shared by the listeners and the response handlers; a response on page 1
     * replaces the rows, any other page appends them.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaverecord, container, false);
        // Bundle.getInt returns 0 when the key is absent, so a missing "type" behaves like the
        // first tab.
        type = getArguments().getInt("type");
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created before the first request is sent, so the response handler always
        // has an adapter to fill.
        initRecycle();
        getRecordData();
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, onError steps it
                // back, so the next load-more asks for the same page again.
                pageNum++;
                getRecordData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting over at page 1 makes the response replace the list instead of appending
                // to it.
                pageNum = 1;
                getRecordData();
            }
        });

    }

    private void getRecordData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("pageNum", pageNum);
        // The page size of 10 must match the size check in onSuccess that decides whether more
        // pages exist.
        maps.put("pageSize", 10);
        maps.put("status", type);
        maps.put("orderType", 2);
        // Only records received by the current user, except for the first tab
        if (type != 0) {
            maps.put("received", getUserId());
        }
        // Depends on MyApp.loginInfo having been set before this fragment loads.
        maps.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getRepairRecord(maps)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getActivity(), false) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // The same handler serves both a refresh and a load-more, so both
                        // indicators are stopped whichever one started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        JsonArray array = jsonObject.getAsJsonArray("records");
                        records = GsonUtils.fromJson(array.toString(), new TypeToken<List<RepariRecord>>() {
                        }.getType());
                        // A short page means the server has nothing further: for example, 7
                        // records on page 3 turns load-more off. Exactly 10 keeps it on, so a
                        // following page with fewer rows is what turns it off.
                        if (records.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // Page 1 comes from the first load or from a refresh, so it replaces every
                        // row; later pages are added below.
                        if (pageNum == 1) {
                            repairRecordAdapter.replaceData(records);
                        } else {
                            repairRecordAdapter.addData(records);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the indicators here as well, so they stop however the stream ends,
                        // not only after onSuccess.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Undoes the increment made by load-more, so a retry asks for the same
                        // page; page 1 is never decremented below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initRecycle() {
        repairRecordAdapter = new RepairTeacherRecordAdapter(records);
        repairRecordAdapter.setEmptyView(ErrorViewUtils.getView(1, getContext()));
        repairRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // getItem reads the adapter's current rows, not the records field, which holds
                // only the latest page.
                RepariRecord msg = (RepariRecord) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The details screen receives only the record id, under the key "id".
                bundle.putLong("id", msg.getId());
                startActivity(RepairDetailsActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(repairRecordAdapter);
        repairRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                RepariRecord record = (RepariRecord) adapter.getItem(position);
                // Only the deal button acts; clicks on any other child view are ignored.
                if (view.getId() == R.id.tv_deal) {
                    // Move the record on to the next status and assign it to the current user
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", record.getId());
                    // The new status is the current status plus one: for example, a record with
                    // status 1 is posted with status 2.
                    map.put("status", record.getStatus() + 1);
                    map.put("received", getUserId());
                    // The position is passed along, but circulaRepair finds the row by id, because
                    // the list can change before the response arrives.
                    circulaRepair(position, map);
                }
            }
        });
    }

    /**
     * Posts a status change for one record. On success, the record's row is removed from the list
     * if it is still shown.
     */
    private void circulaRepair(int position, Map<String, Object> map) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .circulaRepair(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // Searches the adapter's current rows for the posted id and removes the
                        // first match; if a refresh has already dropped the row, nothing is
                        // removed.
                        List<RepariRecord> data = repairRecordAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            if (map.get("id").equals(data.get(i).getId())) {
                                repairRecordAdapter.remove(i);
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public BaseModel createModel() {
        // No model, presenter or view is created; requests are made directly from this fragment.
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

    @Override
    protected void loadData() {

    }
}
