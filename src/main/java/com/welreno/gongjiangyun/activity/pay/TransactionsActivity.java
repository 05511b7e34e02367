/*
 * Lists the transaction records of one bill. initView reads billId, projectName and billNo from
 * the launching intent's extras, shows the bill number and project name in the header, and then
 * calls getData. getData requests page 1 of that bill's records with a page size of 20. On success
 * it builds a new adapter over the returned records and attaches it to the recycler. pageNum is
 * never changed, so only that first page is loaded.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.TranscationsAdapter;
import com.welreno.gongjiangyun.entity.BillRecords;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易往来页面
 *
 */
public class TransactionsActivity extends BaseActiviy {

    private TranscationsAdapter transcationsAdapter;
    private RecyclerView transactionsRecycler;
    private TextView tv_billNo, tv_projectName;
    private int billId;
    private String projectName, billNo;
    /**
     * Stays at 1, since nothing on this screen advances it.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transactions;
    }

    @Override
    public void initView() {
        // The launching intent must carry billId, projectName and billNo as extras.
        this.billId = getIntent().getExtras().getInt("billId");
        this.projectName = getIntent().getExtras().getString("projectName");
        this.billNo = getIntent().getExtras().getString("billNo");
        setTitle("交易往来");
        transactionsRecycler = findViewById(R.id.transactionsRecycler);
        transactionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_billNo = findViewById(R.id.tv_billNo);
        tv_projectName = findViewById(R.id.tv_projectName);
        tv_billNo.setText(this.billNo);
        tv_projectName.setText(this.projectName);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 20);
        map.put("pageNum", pageNum);
        map.put("billId", this.billId);
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getBillRecordList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<BillRecords>(this, false) {
                    @Override
                    protected void onSuccess(BillRecords billRecords) {

                        // A new adapter is created and attached for each successful response,
                        // replacing whatever the recycler showed before.
                        transcationsAdapter = new TranscationsAdapter(billRecords.getRecords());
                        transactionsRecycler.setAdapter(transcationsAdapter);
                    }
                });
    }

    /**
     * Returns null because requests are made directly from this activity; createView and
     * createModel below do the same.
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
}
