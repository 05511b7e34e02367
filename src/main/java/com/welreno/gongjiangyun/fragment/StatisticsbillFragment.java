/*
 * Shows a bill statistics list fetched from the server for one type and year, and opens a details
 * screen when an item's info area is tapped. The type and year come from the fragment arguments,
 * and the year then follows a DataViewModel shared across the host activity. Each change of year
 * triggers a new fetch. getData builds the query and replaces the adapter's whole list with the
 * response, so the list shows whichever request finished last. The pull-to-refresh and load-more
 * gestures are wired to getData but switched off, so fetching happens only on view creation and on
 * year changes.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.statistics.BillStatisticsDetailsActivity;
import com.welreno.gongjiangyun.adapter.StatisticsBillAdapter;
import com.welreno.gongjiangyun.entity.StatisticsBill;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DataViewModel;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单统计列表Fragment
 */
public class StatisticsbillFragment extends BaseMvpFragment {
    private String TAG = StatisticsbillFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreateView, then sent as the type query parameter and also
     * passed to the adapter.
     */
    private int type;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private List<StatisticsBill> data = new ArrayList<>();
    private StatisticsBillAdapter statisticsBillAdapter;
    private DataViewModel dataViewModel;
    /**
     * Current filter year. It starts from the arguments, is overwritten by the shared year
     * LiveData, and is forwarded to the details screen.
     */
    private String year;

    @Override
    protected void loadData() {

    }

    /**
     * No MVP model, presenter or view is supplied. Requests go straight through
     * RetrofitServiceManager in getData.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Expects the arguments bundle to hold these keys; a missing type reads as 0 and a missing
        // year as null.
        type = getArguments().getInt("type");
        year = getArguments().getString("year");
        View view = inflater.inflate(R.layout.fragment_leaverecord, container, false);
        initView(view);
        // Scoped to the activity rather than this fragment, so any fragment of the same activity
        // that asks this way sees the same year value.
        dataViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(DataViewModel.class);
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed.
        // LiveData also delivers any year already set once the view starts, which replaces the
        // argument year and fetches again.
        dataViewModel.getYearModel().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                year = s;
                getData();
            }
        });
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Both gestures are turned off, so the listeners above stay idle unless these flags
        // change.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        initRecycle();
        // The first fetch uses the year from the arguments. initRecycle must run first so the
        // adapter exists when the response arrives.
        getData();
    }

    private void initRecycle() {
        statisticsBillAdapter = new StatisticsBillAdapter(data,type);
        // Placeholder view that the adapter shows while the list is empty.
        statisticsBillAdapter.setEmptyView(ErrorViewUtils.getView(4,getContext()));
        recyclerView.setAdapter(statisticsBillAdapter);
        statisticsBillAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id=view.getId();
                // Only taps on the ll_infoView child open the details; other child clicks are
                // ignored here.
                if (id==R.id.ll_infoView){
                    StatisticsBill bean = (StatisticsBill)statisticsBillAdapter.getItem(position);
                    Bundle bundle=new Bundle();
                    // The school year id is sent under the key gradleId. The current year filter
                    // goes along as well, so the details screen uses the same year as this list.
                    bundle.putInt("gradleId",bean.getSchoolYearId());
                    bundle.putInt("projectId",bean.getProjectId());
                    bundle.putInt("majorId",bean.getMajorId());
                    bundle.putString("realityCount",bean.getRealityCount());
                    bundle.putString("lessCount",bean.getLessCount());
                    bundle.putString("title",bean.getName());
                    bundle.putString("year",year);
                    startActivity(BillStatisticsDetailsActivity.class,bundle);
                }
            }
        });
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Choosing 全部 leaves the year parameter out, so the request carries no year filter. Any
        // other value, for example 2023, is sent as year.
        if (!"全部".equals(year)) {
            map.put("year", year);
        }
        map.put("type", type);
        // Depends on MyApp.loginInfo having been filled in by an earlier login.
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getStatisticsBillList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StatisticsBill>>(getActivity(),false) {
                    @Override
                    protected void onSuccess(List<StatisticsBill> o) {
                        // Ends any running refresh or load indicator before the list is swapped.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Replaces rather than appends because this list has no paging; each
                        // response becomes the entire list.
                        statisticsBillAdapter.replaceData(o);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
