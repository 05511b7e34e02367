/*
 * Lists the payment flows of one bill, taken from the billId extra. initView binds the views, sets
 * up the adapter over the shared data list and then calls getFlowList, which sends page number,
 * page size and bill id to the flow-list endpoint. On success the income and expenditure totals
 * fill the summary line, and the parsed records are merged into data and pushed to the adapter.
 * Tapping a row opens TransactionDetailsActivity with that flow's id.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.TransactionAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.FlowInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.dialog.TransactionPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易往来
 */
public class TransactionContactsActivity extends BaseActiviy {

    private RecyclerView recyclerview;
    private TextView tv_incomeAndExpend;//收入支出
    private TextView tv_screen;//筛选
    private TextView tv_yearOfMonth;//月份查询
    /**
     * Page requested by getFlowList; page 1 clears the list before the new rows are added.
     */
    private int pageNum = 1;

    private View popTargetView;

    private TransactionPop transactionPop;

    private TransactionAdapter transactionAdapter;


    private List<DictBean> flowType;
    private List<DictBean> payType;

    /**
     * Backing list shared with the adapter; getFlowList clears and refills it, then hands it to
     * replaceData.
     */
    private List<FlowInfo> data = new ArrayList<>();

    private int billId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_transactionlist;
    }

    @Override
    public void initView() {
        setTitle("交易往来");
        // Requires the launching intent to carry extras; Bundle.getInt yields 0 when the billId
        // key is absent.
        billId = getIntent().getExtras().getInt("billId");
        findViewById(R.id.rl_topview).setVisibility(View.GONE);
        recyclerview = findViewById(R.id.recyclerview);
        tv_incomeAndExpend = findViewById(R.id.tv_incomeAndExpend);
        tv_screen = findViewById(R.id.tv_screen);
        tv_yearOfMonth = findViewById(R.id.tv_yearOfMonth);
        popTargetView = findViewById(R.id.popTargetView);

        tv_screen.setOnClickListener(this);
        tv_yearOfMonth.setOnClickListener(this);

        transactionPop = new TransactionPop(this);
        transactionPop.setBackgroundColor(Color.TRANSPARENT);

        transactionAdapter = new TransactionAdapter(data);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerview.setAdapter(transactionAdapter);

        transactionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FlowInfo item = transactionAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // TransactionDetailsActivity reads this value under the same "id" key in its
                // initView.
                bundle.putInt("id", item.getId());
                startActivity(TransactionDetailsActivity.class, bundle);
            }
        });

        // Loads the first page once the adapter is attached, so the result has a list to show in.
        getFlowList();

    }

    private void getFlowList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        map.put("billId", billId);

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getFlowList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // JsonElement.toString gives the JSON text, so a numeric 12.5 prints as
                        // 12.5 while a string value would keep its quotes; a missing key makes get
                        // return null and this line throw.
                        String expenditure = jsonObject.get("expenditure").toString();
                        String income = jsonObject.get("income").toString();
                        tv_incomeAndExpend.setText("收入：¥" + income + "  支出：¥" + expenditure);
                        // The records array is turned back into text and parsed as a list of
                        // FlowInfo through GsonUtils.
                        String records = jsonObject.getAsJsonArray("records").toString();
                        List<FlowInfo> list = GsonUtils.fromJson(records, new TypeToken<List<FlowInfo>>() {
                        }.getType());
                        // On page 1 the old rows are dropped first, so reloading replaces the list
                        // instead of appending a second copy of it; any other page adds to the
                        // end.
                        if (pageNum == 1) {
                            data.clear();
                        }
                        data.addAll(list);
                        transactionAdapter.replaceData(data);
                    }
                });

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
