/*
 * Shows the logged-in student's bills in pages of 10, filtered by a status group chosen through
 * the "type" argument, with pull-to-refresh, load-more and a refetch triggered by an event bus
 * message. initView reads the type, wires the refresh listeners, builds the adapter and fetches
 * page 1; getData maps the type to a status string and getBillData requests the current page. The
 * pageNum field is shared by every trigger: refresh and the bus event reset it to 1, so the
 * response replaces the list, while load-more increments it, so the response is appended. A page
 * shorter than 10 ends paging and, past page 1, adds an end-of-list footer. The fragment registers
 * with RxBus in onCreateView and unregisters in onDestroy.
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
import com.welreno.gongjiangyun.activity.pay.PaidDetailsActivity;
import com.welreno.gongjiangyun.adapter.PayListAdapter;
import com.welreno.gongjiangyun.entity.Bill;
import com.welreno.gongjiangyun.entity.BillInfo;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.dialog.PayDialog;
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

public class PayListFragment extends BaseMvpFragment {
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
    /**
     * Backing list handed to the adapter once at construction; later updates go through
     * replaceData and addData.
     */
    private List<BillInfo> data = new ArrayList<>();
    private PayListAdapter payListAdapter;
    /**
     * Page currently being requested; it is changed before getData runs, so the response handler
     * reads it to decide between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Status group selector read from the arguments; values 0 to 4 are mapped to status strings in
     * getData.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaverecord, container, false);
        // Registration is paired with unRegister in onDestroy so event() stops receiving messages
        // after the fragment is gone.
        RxBus.getDefault().register(this);
        initView(view);

        return view;
    }

    private void initView(View view) {
        // Requires a non-null arguments Bundle; a missing "type" key reads as 0, which selects the
        // widest status group.
        type = getArguments().getInt("type");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing the page before requesting makes the response go through the append
                // branch.
                pageNum++;
                getData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list and re-enable load-more.
                pageNum = 1;
                getData();
            }
        });
        initRecycle();
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message msg) {
        // Only message code 3 triggers a reload, and only the type 1 list (statuses 1 and 2)
        // reloads from page 1; the other lists ignore it.
        if (msg.getCode() == 3) {
            if (type == 1) {
                pageNum = 1;
                getData();
            }
        }
    }

    private void initRecycle() {
        payListAdapter = new PayListAdapter(type, data);
        recyclerView.setAdapter(payListAdapter);
        // Empty view shown by the adapter when the list has no items.
        payListAdapter.setEmptyView(ErrorViewUtils.getView(5, getContext()));
        payListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BillInfo billInfo = (BillInfo) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The numeric id is turned into a string by concatenation, because the details
                // screen receives it as a string extra.
                bundle.putString("recordId", billInfo.getId() + "");
                bundle.putString("title", billInfo.getProjectName());
                // Both branches open the same details activity with the same bundle.
                if (type == 1) {
                    startActivity(PaidDetailsActivity.class, bundle);

                } else {
                    startActivity(PaidDetailsActivity.class, bundle);

                }
            }
        });
        payListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_payBtn) {
                    // The pay button opens the dialog without passing any bill data from the
                    // clicked row.
                    new PayDialog(getActivity()).show();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    /**
     * For example type 2 requests status "3" and type 0 requests "1,2,3,4,6"; type 0 matches no
     * branch of the second chain, so each call sends at most one request, and any other type sends
     * none.
     */
    private void getData() {
        if (type == 0) {
            getBillData("1,2,3,4,6");
        }
        if (type == 1) {
            getBillData("1,2");
        } else if (type == 2) {
            getBillData("3");
        } else if (type == 3) {
            getBillData("6");
        } else if (type == 4) {
            getBillData("4");
        }
    }

    private void getBillData(String billStatus) {
        Map<String, Object> map = new HashMap<>();
        // The page size of 10 must match the size check in onSuccess, which treats a shorter page
        // as the last one.
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("billStatuses", billStatus);
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getBillList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Bill>(getContext(), pageNum == 1) {
                    @Override
                    protected void onSuccess(Bill bill) {
                        // Both indicators are stopped because the same handler serves refresh and
                        // load-more responses.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        List<BillInfo> records = bill.getRecords();
                        // A fresh first page re-enables load-more and removes the footer left by a
                        // previous end of list.
                        if (pageNum == 1) {
                            refreshLayout.setEnableLoadMore(true);
                            payListAdapter.removeAllFooterView();
                        }
                        // A null record list is turned into an empty one, so page 1 then clears
                        // the list and the size check ends paging.
                        if (records == null) {
                            records = new ArrayList<>();
                        }
                        // For example page 3 with 4 records disables load-more, adds the footer
                        // and appends the 4 records; page 1 with 7 records disables load-more
                        // without a footer.
                        if (records == null || records.size() < 10) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.setEnableLoadMore(false);

                            if (pageNum > 1) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null, false);
                                payListAdapter.addFooterView(view);
                            }
                        }
                        if (pageNum == 1) {
                            payListAdapter.replaceData(records);
                        } else {
                            payListAdapter.addData(records);
                        }
                    }
                });
    }
}
