/*
 * Shows the logged-in student's transaction flows for one month, a page at a time, with income and
 * expense totals, filterable by pay type and flow type through a popup and by month through a
 * picker. initView wires the views and listeners, requests the first page and, separately, fetches
 * the two filter dictionaries. A filter change, pull-to-refresh or month pick resets pageNum to 1
 * and calls getFlowList, while load-more increments it. The chosen month is kept in shared
 * preferences under "selectTransactionTime" so the picker reopens on it, and onDestroy resets it
 * to 0.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.adapter.TransactionAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.FlowInfo;
import com.welreno.gongjiangyun.entity.LeaveDict;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.BaseResponse;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.dialog.TransactionPop;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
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

public class TransactionListActivity extends BaseActiviy{
    private TextView tv_incomeAndExpend,tv_screen,tv_yearOfMonth;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private TransactionAdapter transactionAdapter;
    /**
     * One-based page index; getFlowList sends it with a fixed page size of 10, and onError steps
     * it back after a failed load-more.
     */
    private int pageNum=1;
    private TransactionPop transactionPop;
    private View popTargetView;
    private List<FlowInfo> data=new ArrayList<>();
    private List<DictBean> payType,flowType;
    /**
     * Zero means "no filter": getFlowList leaves the payType or flowType key out of the request
     * when its id is 0.
     */
    private int payTypeId=0,flowTypeId=0;
    /**
     * Month sent to the server as payTime, in "yyyy-MM" form when it comes from a stored or picked
     * timestamp; it defaults to the current month.
     */
    private String payTime;
    /**
     * Epoch milliseconds of the last picked month, read from preferences; 0 means nothing has been
     * picked.
     */
    private Long selectTime;
    @Override
    public int getLayoutId() {
        return R.layout.activity_transactionlist;
    }

    @Override
    public void initView() {
        setTitle("交易明细");
        payTime= DateUtils.getYear()+"-"+DateUtils.getStrMonth();
        // The cast throws if the stored value is not a Long, so any failure falls back to 0, the
        // "nothing picked" value.
        try {
            selectTime=(Long) SPUtils.get("selectTransactionTime",0L);
        }catch (Exception e){
            selectTime=0L;
        }

        recyclerview=findViewById(R.id.recyclerview);
        refreshLayout=findViewById(R.id.refreshLayout);
        tv_incomeAndExpend=findViewById(R.id.tv_incomeAndExpend);
        tv_screen=findViewById(R.id.tv_screen);
        tv_yearOfMonth=findViewById(R.id.tv_yearOfMonth);
        popTargetView=findViewById(R.id.popTargetView);
        tv_screen.setOnClickListener(this);
        tv_yearOfMonth.setOnClickListener(this);
        transactionPop=new TransactionPop(this);
        transactionPop.setBackgroundColor(0);
        transactionPop.setListener(new TransactionPop.Listener() {
            @Override
            public void select(DictBean payType, DictBean flowType) {
                // Counts the non-null selections (0 to 2) for the "筛选·n" label on the filter
                // button.
                int count=0;
                if (payType!=null){
                    try {
                        // A key that does not parse as an int becomes 0, which drops this filter
                        // from the request while still counting it in the label.
                        payTypeId=Integer.parseInt(payType.getKey());
                    }catch (Exception e){
                        payTypeId=0;
                    }
                    count++;
                }else {
                    payTypeId=0;
                }
                if (flowType!=null){
                    try {
                        flowTypeId=Integer.parseInt(flowType.getKey());
                    }catch (Exception e){
                        flowTypeId=0;
                    }
                    count++;
                }else {
                    flowTypeId=0;
                }
                // Both branches restart at page 1, so the filtered result replaces the list rather
                // than being appended to the old pages.
                if (payType==null&&flowType==null){
                    pageNum=1;
                    tv_screen.setText("全部");
                    getFlowList();
                }else {
                    pageNum=1;
                    tv_screen.setText("筛选·"+count);
                    getFlowList();
                }

            }
        });
        transactionAdapter=new TransactionAdapter(data);
        recyclerview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerview.setAdapter(transactionAdapter);
        // A stored month overrides the current-month default; the label turns "yyyy-MM" into the
        // year-month text by replacing the dash with 年 and appending 月.
        if (selectTime>0){
            payTime=DateUtils.timeStamp2Date(selectTime,"yyyy-MM");
            tv_yearOfMonth.setText(payTime.replace("-","年")+"月");
        }else {
            tv_yearOfMonth.setText(payTime.replace("-","年")+"月");
        }
        transactionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's FlowInfo id is passed to the detail screen as the "id" extra.
                FlowInfo flowInfo=(FlowInfo) transactionAdapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putInt("id",flowInfo.getId());
                startActivity(TransactionDetailsActivity.class,bundle);
            }
        });
        // Shown by the adapter whenever the list has no rows, for example when the chosen month
        // has no flows.
        transactionAdapter.setEmptyView(ErrorViewUtils.getView(1,TransactionListActivity.this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum=1;
                getFlowList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page; if the request fails, onError decrements pageNum so
                // the next load-more asks for the same page again.
                pageNum++;
                getFlowList();
            }
        });
        // The list and the dictionaries load independently, so the list can show before the filter
        // popup has any options.
        getFlowList();
        getFlowType();
    }

    /**
     * Builds the query from the current page, filters and month, then merges the result into data:
     * page 1 replaces it and later pages append. If no one is logged in, it opens the login screen
     * and sends nothing.
     */
    private void getFlowList() {
        if (MyApp.loginInfo==null){
            startActivity(LoginActivity.class);
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        map.put("userId", getCurrentUserId());
        if (payTypeId!=0){
            map.put("payType",payTypeId);
        }
        if (flowTypeId!=0){
            map.put("flowType",flowTypeId);
        }
        // The month is only sent when non-empty; it is never empty after initView.
        if (!TextUtils.isEmpty(payTime)){
            map.put("payTime",payTime);
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getFlowList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this,true) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        // Both finish calls are made because this one callback serves
                        // pull-to-refresh as well as load-more.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // toString returns each element's JSON text, so the totals appear as the
                        // server wrote them.
                        String expenditure=object.get("expenditure").toString();
                        String income=object.get("income").toString();
                        tv_incomeAndExpend.setText("收入：¥"+income+"  支出：¥"+expenditure);
                        JsonArray jsonArray=object.getAsJsonArray("records");
                        List<FlowInfo> flowInfos=(List<FlowInfo>) GsonUtils.fromJson(jsonArray.toString(), new TypeToken<List<FlowInfo>>() {}.getType());
                        if (pageNum==1){
                            data.clear();
                        }
                        // A page shorter than 10 rows is taken as the last one and disables
                        // load-more. For example, 7 rows on page 3 stops paging, while exactly 10
                        // rows keeps it on, so one more request may come back empty.
                        if (flowInfos==null||flowInfos.size()<10){
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        data.addAll(flowInfos);
                        // Passes the accumulated list so the adapter shows every page loaded so
                        // far.
                        transactionAdapter.replaceData(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Page 1 is never decremented, so a failed refresh leaves pageNum at 1.
                        if (pageNum>1){
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Requests the flowType and payType dictionaries for the user's school and zips them, so the
     * popup is filled only after both responses arrive. Without a login it returns without
     * requesting.
     */
    private void getFlowType() {
        if (MyApp.loginInfo==null){
            return;
        }
        Map<String,Object> map1=new HashMap<>();
        map1.put("types","flowType");
        map1.put("schoolId",MyApp.loginInfo.getSchoolId());
        Observable<BaseResponse<LeaveDict>> observable1= RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getLeaveType(map1);
        Map<String,Object> map2=new HashMap<>();
        map2.put("types","payType");
        map2.put("schoolId",MyApp.loginInfo.getSchoolId());
        Observable<BaseResponse<LeaveDict>> observable2= RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getLeaveType(map2);
        // The zipper stores both lists in the fields as a side effect and passes on only the first
        // response, so only that one goes through handleResult downstream.
        Observable.zip(observable1, observable2, new BiFunction<BaseResponse<LeaveDict>, BaseResponse<LeaveDict>, BaseResponse<LeaveDict>>() {
            @Override
            public BaseResponse<LeaveDict> apply(BaseResponse<LeaveDict> leaveDictBaseResponse, BaseResponse<LeaveDict> leaveDictBaseResponse2) throws Exception {
                flowType=leaveDictBaseResponse.getData().getFlowType();
                payType=leaveDictBaseResponse2.getData().getPayType();
                return leaveDictBaseResponse;
            }
        }).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribe(new Consumer<LeaveDict>() {
            @Override
            public void accept(LeaveDict dict) throws Exception {
                // Uses the fields set in the zipper rather than the emitted dict, so both lists
                // reach the popup together.
                transactionPop.setData(payType,flowType);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Without the dictionaries the filter popup simply has no data.
            }
        });
    }


    /**
     * Returns null because this screen calls the API directly instead of going through a
     * presenter; createView and createModel below do the same.
     */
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeated taps are ignored after the base class has handled the click.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_screen:
                transactionPop.showPopupWindow(popTargetView);
                break;
            case R.id.tv_yearOfMonth:
                try {
                    // Re-reads the stored month so the picker opens on the last month picked in
                    // this session.
                    selectTime=(Long) SPUtils.get("selectTransactionTime",0L);
                }catch (Exception e){
                    selectTime=0L;
                }
                Calendar selectedDate1 = Calendar.getInstance();//系统当前时间
                // The range runs from five years before now up to now; selectedDate1 holds the
                // current time despite its name.
                Calendar startDate1 = Calendar.getInstance();
                Calendar selectDate1=Calendar.getInstance();
                selectDate1.setTime(new Date(selectTime));
                startDate1.add(Calendar.YEAR, -5);
                TimePickerBuilder timePickerBuilder=new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A pick updates the month and its label, saves the timestamp and reloads
                        // from page 1.
                        payTime=DateUtils.timeStamp2Date(date.getTime(),"yyyy-MM");
                        tv_yearOfMonth.setText(payTime.replace("-","年")+"月");
                        SPUtils.put("selectTransactionTime",date.getTime());
                        pageNum=1;
                        getFlowList();
                    }
                });
                // Only the year and month wheels are shown, matching the "yyyy-MM" payTime.
                timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false}).setTitleText("请选择时间")
                        .setContentTextSize(18)
                        .setLineSpacingMultiplier(2.0f)
                        .setCancelColor(0xff999999)//取消颜色
                        .setRangDate(startDate1, selectedDate1)
                        .setDate(selectTime>0?selectDate1:selectedDate1)
                        .setLabel("年","月","","","","").build().show();

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored month so the next time this screen opens it starts on the current
        // month.
        SPUtils.put("selectTransactionTime",0L);
    }
}
