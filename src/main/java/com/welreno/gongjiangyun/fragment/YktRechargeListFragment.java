/*
 * Shows a paged list of recharge flow records for one month, with a filter popup and a year-month
 * picker. The `type` argument picks the mode: 1 and 2 query by flow type and month, while 3
 * queries by `collectionUnit`, hides the top bar and skips loading the filter dictionaries.
 * `pageNum`, `payTime`, `payTypeId` and `flowTypeId` are shared state that `getData` reads on
 * every request. Each filter change, refresh or month change sets `pageNum` back to 1 before
 * calling `getData`. The chosen month is kept in `SPUtils` under a key per type, and all three
 * keys are reset to 0 in `onDestroy`.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.ykt.YktRechargeDetailsActivity;
import com.welreno.gongjiangyun.adapter.RechargeAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.FlowInfo;
import com.welreno.gongjiangyun.entity.LeaveDict;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.BaseResponse;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.dialog.TransactionPop;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一卡通充值列表
 */
public class YktRechargeListFragment extends BaseMvpFragment implements View.OnClickListener {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private RelativeLayout rl_topview;
    private RechargeAdapter rechargeAdapter;
    private TextView tv_incomeAndExpend, tv_screen, tv_yearOfMonth;

    /**
     * One-based page index. Load more raises it before the request and `onError` lowers it again;
     * every other reload sets it to 1.
     */
    private int pageNum = 1;
    /**
     * Value 3 is also handled: it lists records by `collectionUnit` with no month and no filter
     * row.
     */
    private int type = 1;//1:电费充值列表,2:一卡通充值列表
    /**
     * Single list that backs the adapter. It is cleared when page 1 arrives and appended to for
     * later pages.
     */
    private List<FlowInfo> data = new ArrayList<>();
    private TransactionPop transactionPop;
    private View popTargetView;
    private List<DictBean> payType;
    private List<DictBean> flowType;
    /**
     * 0 means no filter, and `getData` then leaves the matching parameter out of the request.
     */
    private int payTypeId = 0, flowTypeId = 0;
    /**
     * `payTime` is a "yyyy-MM" month string that is sent as `newPayTime`.
     */
    private String payTime,collectionUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_transactionlist, container, false);
        initView(rootView);
        // `type` is only known after `initView` has read the arguments, so this check has to come
        // after that call.
        if (type != 3) {
            getTypeData();
        }
        getData();
        return rootView;
    }

    /**
     * Stored pick time in milliseconds; 0 means no month has been picked, so the current month is
     * used.
     */
    private Long selectTime;

    private void initView(View rootView) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            type = arguments.getInt("type",1);
             collectionUnit = arguments.getString("collectionUnit");

        }
        // Any failure while reading or casting the stored value to `Long` falls back to 0, which
        // means the current month.
        try {
            if (type == 1) {
                selectTime = (Long) SPUtils.get("selectElectricityChargeTime", 0L);
            } else if (type == 2) {
                selectTime = (Long) SPUtils.get("selectYktTransactionTime", 0L);
            }else if (type == 3){
                selectTime = (Long) SPUtils.get("selectYktTransactionChargeTime", 0L);
            }
        } catch (Exception e) {
            selectTime = 0L;
        }

        transactionPop = new TransactionPop(getActivity());
        transactionPop.setBackgroundColor(0);
        transactionPop.setListener(new TransactionPop.Listener() {
            @Override
            public void select(DictBean item, DictBean flowItem) {
                // Number of lists with a selection, shown as the label; picking both a pay type
                // and a flow type gives "筛选·2".
                int count = 0;
                if (item != null) {
                    count++;
                    // A key that is not numeric becomes 0, which `getData` treats as no filter.
                    try {
                        payTypeId = Integer.parseInt(item.getKey());
                    } catch (Exception e) {
                        payTypeId = 0;
                    }
                } else {
                    payTypeId = 0;
                }
                if (flowItem != null) {
                    count++;
                    try {
                        flowTypeId = Integer.parseInt(flowItem.getKey());
                    } catch (Exception e) {
                        flowTypeId = 0;
                    }
                } else {
                    flowTypeId = 0;
                }
                // Type 1 gets only the pay-type list (its flow list is set to null in
                // `getTypeData`), so the label shows the chosen item's text instead of a count.
                if (type != 1) {
                    if (item == null && flowItem == null) {
                        pageNum = 1;
                        tv_screen.setText("全部");
                        getData();
                    } else {
                        pageNum = 1;
                        tv_screen.setText("筛选·" + count);
                        getData();
                    }
                } else {
                    if (item != null) {
                        pageNum = 1;
                        tv_screen.setText(item.getValue());
                        getData();
                    } else {
                        pageNum = 1;
                        tv_screen.setText("全部");
                        getData();
                    }
                }
            }
        });
        rl_topview = rootView.findViewById(R.id.rl_topview);
        // Default month; it is replaced below when a stored pick time exists.
        payTime = DateUtils.getYear() + "-" + DateUtils.getStrMonth();
        recyclerview = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        tv_incomeAndExpend = rootView.findViewById(R.id.tv_incomeAndExpend);
        rechargeAdapter = new RechargeAdapter(data);
        rechargeAdapter.setEmptyView(ErrorViewUtils.getView(1, getActivity()));
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(rechargeAdapter);

        tv_screen = rootView.findViewById(R.id.tv_screen);
        tv_yearOfMonth = rootView.findViewById(R.id.tv_yearOfMonth);
        popTargetView = rootView.findViewById(R.id.popTargetView);
        // A stored time is formatted as "yyyy-MM". For display, the dash becomes 年 and 月 is
        // appended, so "yyyy-MM" reads as "yyyy年MM月".
        if (selectTime > 0){
           payTime = DateUtils.timeStamp2Date(selectTime,"yyyy-MM");
           tv_yearOfMonth.setText(payTime.replace("-","年") + "月");
        }else {
           tv_yearOfMonth.setText(payTime.replace("-","年") + "月");
        }

        // Type 3 sends no month, so the month and filter row is hidden.
        if (type==3){
            rl_topview.setVisibility(View.GONE);
        }
        tv_screen.setOnClickListener(this);
        tv_yearOfMonth.setOnClickListener(this);
        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the record id is passed on; the details screen reads it under the key "id".
                FlowInfo flowInfo = rechargeAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", flowInfo.getId());
                startActivity(YktRechargeDetailsActivity.class, bundle);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes `onSuccess` clear the list before adding, so the refresh replaces
                // the content.
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; if the request fails, `onError` gives the page back.
                pageNum++;
                getData();
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();

        params.put("userId", getUserId());
        if (type!=3){
            // Type 1 maps to flow type 6; any other value here (type 2) maps to 7.
            params.put("flowType", type == 1 ? 6 : 7);
            params.put("newPayTime", payTime);
        }else {
            params.put("collectionUnit", collectionUnit);
        }
        // The filters are added only when set, so a 0 id never reaches the server.
        if (flowTypeId != 0) {
            params.put("type", flowTypeId);
        }
        if (payTypeId != 0) {
            params.put("payType", payTypeId);
        }
        params.put("pageNum", pageNum);
        // The page size of 10 is also the threshold that enables load more in `onSuccess`.
        params.put("pageSize", 10);
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getRechargeList(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getContext(), true) {
                    @Override
                    protected void onSuccess(JsonObject data) {
                        // Both indicators are finished because this same callback serves refresh,
                        // load more and plain reloads.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        //头部信息统计
                        String expenditure = data.get("expenditure").toString();//支出
                        String income = data.get("income").toString();//收入
                        tv_incomeAndExpend.setText("充值：" + "¥" + expenditure);

                        // The records array is serialised again and parsed as a list of
                        // `FlowInfo`.
                        List<FlowInfo> recordsInfo = GsonUtils.fromJson(data.getAsJsonArray("records").toString(), new TypeToken<List<FlowInfo>>() {
                        }.getType());
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageNum == 1) {
                            YktRechargeListFragment.this.data.clear();
                        }

                        // A full page of 10 means more records may exist. For example, 7 records
                        // disables load more.
                        if (recordsInfo!= null&&recordsInfo.size() >= 10) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        YktRechargeListFragment.this.data.addAll(recordsInfo);
                        // The adapter is given the accumulated list, so it shows all pages loaded
                        // so far.
                        rechargeAdapter.replaceData(YktRechargeListFragment.this.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load more gives its page back, so the next attempt asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    //获取类型
    private void getTypeData() {
        // Two dictionary requests are zipped, so nothing runs until both respond. `apply` stores
        // both lists in fields and returns the first response for `handleResult` to unwrap. The
        // consumer then ignores its `LeaveDict` argument and reads those fields.
        Map<String, Object> params = new HashMap<>();
        params.put("types", "rechargeType");
        params.put("schoolId", MyApp.loginInfo.getSchoolId());
        Observable<BaseResponse<LeaveDict>> flowTypeOb = RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).getLeaveType(params);

        Map<String, Object> params1 = new HashMap<>();
        params1.put("types", "rechargePayType");
        params1.put("schoolId", MyApp.loginInfo.getSchoolId());
        Observable<BaseResponse<LeaveDict>> payTypeOb = RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class).getLeaveType(params1);

        Observable.zip(flowTypeOb, payTypeOb, new BiFunction<BaseResponse<LeaveDict>, BaseResponse<LeaveDict>, BaseResponse<LeaveDict>>() {
            @Override
            public BaseResponse<LeaveDict> apply(@NonNull BaseResponse<LeaveDict> leaveDictBaseResponse, @NonNull BaseResponse<LeaveDict> leaveDictBaseResponse2) throws Exception {
                // Both fields are assigned here, before the consumer hands them to the popup.
                YktRechargeListFragment.this.flowType = leaveDictBaseResponse.getData().getRechargeType();
                YktRechargeListFragment.this.payType = leaveDictBaseResponse2.getData().getRechargePayType();
                return leaveDictBaseResponse;
            }
        }).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribe(new Consumer<LeaveDict>() {
                    @Override
                    public void accept(LeaveDict leaveDict) throws Exception {
                        // Passing null as the flow list leaves only pay types in the popup for
                        // type 1.
                        if (type == 1) {
                            transactionPop.setData(payType, null);
                        } else {
                            transactionPop.setData(payType, flowType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Without the dictionaries the filter popup simply has no data.
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_screen) {
            // The popup is anchored to `popTargetView`, not to the label that was tapped.
            transactionPop.showPopupWindow(popTargetView);
        }else if (vid==R.id.tv_yearOfMonth){
            // The stored time is read again so the picker opens on the month picked last for this
            // type.
            try {
                if (type ==1){
                            selectTime = (Long) SPUtils.get("selectElectricityChargeTime", 0L);
                        }else if (type == 2){
                            selectTime = (Long) SPUtils.get("selectYktTransactionTime", 0L);
                        }else if (type == 3){
                            selectTime = (Long) SPUtils.get("selectYktTransactionChargeTime", 0L);
                        }
                    } catch (Exception e) {
                        selectTime = 0L;
                    }

                    Calendar selectedDate = Calendar.getInstance();//系统当前时间
                    Calendar endDate = Calendar.getInstance();
                    Calendar startDate = Calendar.getInstance();
                    // The selectable range runs from five years ago up to now.
                    startDate.add(Calendar.YEAR, -5);


                    Calendar date = Calendar.getInstance();
                    // With no stored time this becomes the epoch, but the picker then uses the
                    // current time instead (see `setDate`).
                    date.setTime(new Date(selectTime));
                    // 时间选择器
                    TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The picked month is formatted, shown, stored under this type's key
                            // and reloaded from page 1.
                            payTime = DateUtils.timeStamp2Date(date.getTime(),"yyyy-MM");
                            tv_yearOfMonth.setText(payTime.replace("-","年") +"月");
                            if (type == 1){
                                SPUtils.put("selectElectricityChargeTime", date.getTime());
                            }else if (type == 2){
                                SPUtils.put("selectYktTransactionTime", date.getTime());
                            }else if (type == 3){
                                SPUtils.put("selectYktTransactionChargeTime", date.getTime());
                            }

                            pageNum = 1;
                            getData();
                        }
                    })   .setType(new boolean[]{true, true, false, false, false, false})
                        .setTitleText("请选择时间")//标题文字
                        .setContentTextSize(18)//滚轮文字大小
                        .setLineSpacingMultiplier(2.0f)
                        .setCancelColor(0xff999999)
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(selectTime > 0 ? date:selectedDate)//默认选中时间
                        .setLabel("年", "月", "", "", "", "")
                        .build();
                    pvTime.show();
                }
            }

    @Override
    public BaseModel createModel() {
        // The model, presenter and view are all null; this fragment calls the API directly in
        // `getData` and `getTypeData`.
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
    public void onDestroy() {
        super.onDestroy();
        // Resetting all three keys means the next fragment instance starts on the current month.
        SPUtils.put("selectElectricityChargeTime",0L);
        SPUtils.put("selectYktTransactionTime", 0L);
        SPUtils.put("selectYktTransactionChargeTime", 0L);
    }

    @Override
    protected void loadData() {

    }
}
