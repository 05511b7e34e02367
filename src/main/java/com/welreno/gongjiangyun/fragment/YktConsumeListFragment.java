/*
 * Shows a paged list of one-card consumption records, filtered by month and by consumption type,
 * with income totals above the list. onCreateView reads the arguments and the saved month in
 * initView, then starts two requests: one loads the filter options into the popup, and getData
 * loads the first page. The fields pageNum, payTime, consumeType and type are shared state that
 * getData reads to build each request; the popup, the month picker and the refresh layout change
 * these fields and then call getData again. The picked month is kept in SPUtils under
 * "selectConsumeTime" while the fragment lives and is reset to 0 in onDestroy.
 */
package com.welreno.gongjiangyun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.ykt.YktConsumeDetailsActivity;
import com.welreno.gongjiangyun.adapter.ConsumeAdapter;
import com.welreno.gongjiangyun.entity.ConsumeInfo;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.LeaveDict;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.dialog.RechargePop;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一卡通消费记录
 */
public class YktConsumeListFragment extends BaseMvpFragment implements View.OnClickListener {


    /**
     * Page index sent to the server, starting at 1; a refresh or a filter change resets it,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Millisecond timestamp of the picked month; 0 means nothing has been picked, so the current
     * month is used.
     */
    private Long selectTime;
    /**
     * Month sent as newPayTime, in the form "yyyy-MM".
     */
    private String payTime;
    private TextView tv_screen, tv_yearOfMonth;
    private List<ConsumeInfo> data = new ArrayList<>();
    private ConsumeAdapter consumeAdapter;
    private TextView tv_incomeAndExpend;
    private RechargePop rechargePop;
    private RelativeLayout rl_topView;
    private View popTargetView;
    private RecyclerView recyclerview;
    private RefreshLayout refreshLayout;
    /**
     * When type is 3, records are queried by card number from collectionUnit and the top bar is
     * hidden; any other value queries by month and by student or job number.
     */
    private int type = 1;
    /**
     * 0 means no type filter; any other value is sent as the "type" parameter.
     */
    private int consumeType = 0;
    private String collectionUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_transactionlist, container, false);
        initView(view);
        // Both calls start asynchronous requests, so the popup may be opened before its options
        // have arrived.
        getRechargeType();
        getData();
        return view;
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 1);
            collectionUnit = bundle.getString("collectionUnit");
        }

        // If the stored value is not a Long, the cast throws and the catch treats it as no
        // selection.
        try {
            selectTime = (Long) SPUtils.get("selectConsumeTime", 0L);
        } catch (Exception e) {
            selectTime = 0L;
        }
        // Defaults to the current year and month joined by a dash; this is replaced below when a
        // month was saved earlier.
        payTime = (DateUtils.getYear() + "-" + DateUtils.getStrMonth());
        rl_topView = (RelativeLayout) view.findViewById(R.id.rl_topview);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        tv_incomeAndExpend = (TextView) view.findViewById(R.id.tv_incomeAndExpend);
        consumeAdapter = new ConsumeAdapter(data);
        consumeAdapter.setEmptyView(ErrorViewUtils.getView(1, getActivity()));
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(consumeAdapter);
        tv_screen = (TextView) view.findViewById(R.id.tv_screen);
        tv_yearOfMonth = (TextView) view.findViewById(R.id.tv_yearOfMonth);
        popTargetView = (View) view.findViewById(R.id.popTargetView);
        // The label turns "yyyy-MM" into "yyyy年MM月" by replacing the dash with 年 and appending 月.
        if (selectTime > 0) {
            payTime = DateUtils.timeStamp2Date(selectTime, "yyyy-MM");
            tv_yearOfMonth.setText(payTime.replace("-", "年") + "月");
        } else
            tv_yearOfMonth.setText(payTime.replace("-", "年") + "月");
        tv_screen.setOnClickListener(this);
        tv_yearOfMonth.setOnClickListener(this);
        // In card mode the month and type controls sit in the hidden bar, and getData sends no
        // month.
        if (type == 3) {
            rl_topView.setVisibility(View.GONE);
        }
        rechargePop = new RechargePop(getActivity());

        rechargePop.setBackgroundColor(Color.TRANSPARENT);
        rechargePop.setListener(new RechargePop.Listener() {
            @Override
            public void select(DictBean info) {
                // A null selection is ignored; a key that does not parse as an integer falls back
                // to 0, which sends no type filter.
                if (info != null) {
                    tv_screen.setText(info.getValue());
                    try {
                        consumeType = Integer.parseInt(info.getKey());
                    } catch (Exception e) {
                        consumeType = 0;
                    }
                    // Resetting to page 1 makes the success handler clear the old rows instead of
                    // appending.
                    pageNum = 1;
                    getData();
                }
            }
        });
        consumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked record is passed to the details screen as a Serializable under the
                // key "bean".
                ConsumeInfo consumeInfo = consumeAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", consumeInfo);
                startActivity(YktConsumeDetailsActivity.class, bundle);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; onError lowers it back if the request
                // fails.
                pageNum++;
                getData();
            }
        });
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserId());
        // Card mode sends cardNo; the other modes send the month and an id, using the student
        // number when it is present and the job number otherwise.
        if (type == 3) {
            map.put("cardNo", collectionUnit);
        } else {
            map.put("newPayTime", payTime);
            if (!TextUtils.isEmpty(MyApp.loginInfo.getStudentNo())) {
                map.put("studentNo", MyApp.loginInfo.getStudentNo());
            } else {
                map.put("studentNo", MyApp.loginInfo.getJobNumber());
            }
        }
        if (consumeType != 0)
            map.put("type", consumeType);
        map.put("pageNum", pageNum);
        // The page size of 10 must match the "< 10" last-page check in onSuccess.
        map.put("pageSize", 10);
        RetrofitServiceManager.getInstance(getContext()).creat(ApiService.class)
                .getBalanceList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(getContext(), true) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        // Both indicators are finished, because either a refresh or a load-more
                        // may have started this request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // toString gives each element's JSON text, which is shown directly in the
                        // summary line.
                        String expenditure = object.get("expenditure").toString();
                        String count = object.get("count").toString();
                        object.get("income").toString();
                        tv_incomeAndExpend.setText("金额：¥" + expenditure + "  计次:" + count);
                        List<ConsumeInfo> dataTemp = GsonUtils.fromJson(object.getAsJsonArray("records").toString(), new TypeToken<List<ConsumeInfo>>() {
                        }.getType());
                        // On page 1 the list is emptied first, so a refresh or a filter change
                        // replaces the rows instead of adding to them.
                        if (pageNum == 1) {
                            data.clear();
                        }
                        // A short page marks the end of the data. For example, 7 records turns
                        // load-more off, while 10 keeps it on so the next pull asks for pageNum +
                        // 1.
                        if (dataTemp == null || dataTemp.size() < 10)
                            refreshLayout.setEnableLoadMore(false);
                        else
                            refreshLayout.setEnableLoadMore(true);
                        data.addAll(dataTemp);
                        // The adapter is handed the same list it already holds, now with the new
                        // rows added.
                        consumeAdapter.replaceData(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoing the increment makes the next load-more ask for the same page
                        // again; page 1 is never lowered.
                        if (pageNum > 1)
                            pageNum--;
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void getRechargeType() {
        Map<String, Object> map = new HashMap<>();
        // Requests the dictionary entries of kind "rechargeType" for the logged-in user's school.
        map.put("types", "rechargeType");
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getLeaveType(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LeaveDict>(getActivity(), true) {
                    @Override
                    protected void onSuccess(LeaveDict leaveDict) {
                        // Fills the type filter popup; until this arrives, the popup has no
                        // options to show.
                        rechargePop.setData(leaveDict.getRechargeType());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_screen) {
            rechargePop.showPopupWindow(popTargetView);
        } else if (id == R.id.tv_yearOfMonth) {
            try {
                // The stored time is read again so the picker opens on the last chosen month.
                selectTime = (Long) SPUtils.get("selectConsumeTime", 0L);
            } catch (Exception e) {
                selectTime = 0L;
            }
            Calendar endDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar selected = Calendar.getInstance();
            selected.setTime(new Date(selectTime));
            // The picker range runs from five years ago up to the current time.
            startDate.add(Calendar.YEAR, -5);
            TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Stores the timestamp as well as the string, so reopening the picker, or
                    // rebuilding the view, restores this month.
                    payTime = DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM");
                    tv_yearOfMonth.setText(payTime.replace("-", "年") + "月");
                    SPUtils.put("selectConsumeTime", date.getTime());
                    pageNum = 1;
                    getData();
                }
            })
                    .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                    .setTitleText("请选择时间")//标题文字
                    .setContentTextSize(18)//滚轮文字大小
                    .setLineSpacingMultiplier(2)
                    .setCancelColor(0xff999999)
                    .setRangDate(startDate, endDate)
                    .setDate(selectTime > 0 ? selected : endDate)
                    .setLabel("年", "月", "", "", "", "")
                    .build();
            pvTime.show();
        }
    }

    /**
     * Empty because loading is started from onCreateView instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the saved month, so the next instance of this fragment starts at the current
        // month.
        SPUtils.put("selectConsumeTime", 0L);
    }

    @Override
    public BaseModel createModel() {
        // This fragment sends its requests straight through RetrofitServiceManager, so it has no
        // model, presenter or view to return.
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
