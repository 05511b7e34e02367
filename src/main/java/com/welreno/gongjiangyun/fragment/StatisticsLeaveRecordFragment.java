/*
 * Shows a paged list of leave statistics for one leave status, chosen by the tab index in the
 * "type" argument, optionally narrowed to one college. getData sends the shared pageNum with a
 * page size of 10: refresh and RxBus Integer events restart at page 1, load-more advances the
 * page, and a failed load-more steps it back. loadGeneration counts page-1 loads, and each
 * response is dropped unless it belongs to the latest one, so a slower, older request cannot
 * overwrite a newer list. The fragment registers on the default RxBus in onCreateView and
 * unregisters in onDestroy.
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

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.StatisticsLeaveAdapter;
import com.welreno.gongjiangyun.entity.StatisticsLeave;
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
import com.welreno.gongjiangyun.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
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

public class StatisticsLeaveRecordFragment extends BaseMvpFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StatisticsLeaveAdapter leaveRecordAdapter;
    private String TAG = StatisticsLeaveRecordFragment.class.getSimpleName();
    private List<StatisticsLeave> data = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Tab index from the arguments; onCreateView reads it only to derive leaveStatus.
     */
    private int pageIndex;
    private int leaveStatus;
    /**
     * College filter sent with each request; -1 omits it, and RxBus events replace it.
     */
    private int collegeId;
    /**
     * Raised at every page-1 request; each response handler compares the value it captured with
     * this one and ignores itself if they differ.
     */
    private int loadGeneration;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageIndex = getArguments().getInt("type");
        collegeId = getArguments().getInt("collegeId");
        // Map the tab index to the leave status filter
        if (pageIndex == 1) {
            leaveStatus = 0;
        } else if (pageIndex == 2) {
            leaveStatus = 6;
        } else if (pageIndex == 3) {
            leaveStatus = 3;
        } else if (pageIndex == 4) {
            leaveStatus = 5;
        }
        View view = inflater.inflate(R.layout.fragment_leaverecord, container, false);
        initView(view);
        // Registered after initView, because an event calls getData, which needs the views and the
        // adapter to exist.
        RxBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Integer i) {
        pageNum = 1;
        collegeId = i;
        getData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; onError steps it back if the page fails.
                ++pageNum;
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
        // The adapter must exist before getData, since the response handler fills it.
        initRecycle();
        getData();
    }

    private void initRecycle() {
        leaveRecordAdapter = new StatisticsLeaveAdapter(data);
        View emptyView = ErrorViewUtils.getView(4, getContext());
        leaveRecordAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(leaveRecordAdapter);
        leaveRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            }
        });
    }

    private void getData() {
        LogUtil.e(TAG, "获取数据 pageNum=" + pageNum);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        map.put("leaveStatus", leaveStatus);
        // -1 means no college filter
        if (collegeId != -1) {
            map.put("collegeId", collegeId);
        }
        // Only page-1 loads start a new generation, so load-more pages share the current one and
        // are accepted unless a newer page-1 load has begun. For example, if page 2 is requested
        // in generation 3 and the user then refreshes, the generation becomes 4 and the late
        // page-2 response is dropped.
        if (pageNum == 1) {
            loadGeneration++;
        }
        // Captured when the request is sent, because pageNum and loadGeneration can change before
        // the response arrives.
        final int requestGeneration = loadGeneration;
        final int requestPage = pageNum;
        RetrofitServiceManager.getInstance(getContext())
                .creat(ApiService.class)
                .getStatisticsLeave(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getActivity(), pageNum == 1) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        // Only a response from the latest generation gets this far, so stopping
                        // the indicators here cannot end a newer load.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        List<StatisticsLeave> datas;
                        // A missing "records" array or a parse failure throws and is turned into
                        // an empty list, so the rest of the handler treats it as an empty page.
                        try {
                            JsonArray arrays = jsonObject.getAsJsonArray("records");
                            datas = GsonUtils.fromJson(arrays.toString(), new TypeToken<List<StatisticsLeave>>() {
                            }.getType());
                        } catch (Exception e) {
                            datas = new ArrayList<>();
                        }
                        // A full page of 10 keeps load-more on. Anything shorter turns it off and,
                        // after page 1, adds an end-of-list footer: for example, 4 rows on page 3
                        // disables load-more and appends the footer.
                        if (datas != null && datas.size() >= 10) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            if (requestPage > 1) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null, false);
                                leaveRecordAdapter.addFooterView(view);
                            }
                        }
                        if (requestPage == 1) {
                            // Footers are removed before the rows are replaced, so an end footer
                            // from an earlier paging run does not stay under a fresh list.
                            leaveRecordAdapter.removeAllFooterView();
                            leaveRecordAdapter.replaceData(datas);
                        } else {
                            leaveRecordAdapter.addData(datas);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure from an older generation is ignored, so it cannot stop the
                        // indicators or change the page of a newer load.
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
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
        // Matches the registration in onCreateView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        RxBus.getDefault().unRegister(this);
    }

    @Override
    protected void loadData() {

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
}
