/*
 * Shows one payment flow in detail. initView reads the flow id passed by
 * TransactionContactsActivity, binds the text views and calls getDetails, whose success handler
 * keeps the result in data and fills every field. Clicks are ignored until data is set. After
 * that, the contacts link opens the flow list for the same bill, and the item count opens a bottom
 * sheet listing the charge items from data.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.FlowDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.dialog.PayItemBottomSheetDialog;

/**
 * 交易详情
 */
public class TransactionDetailsActivity extends BaseActiviy {


    /**
     * Flow id from the "id" extra, used as the key for the detail request.
     */
    private int id;


    private TextView tv_billNo;
    private TextView tv_flowCode;
    private TextView tv_flowType1;
    private TextView tv_flowTypeName;
    private TextView tv_payAmount;
    private TextView tv_payName;
    private TextView tv_payTime;
    private TextView tv_payTypeName;
    private TextView tv_paymentMethodName;
    private TextView tv_itemCount;

    private PayItemBottomSheetDialog payItemDialog;

    /**
     * Last loaded detail; stays null until getDetails succeeds, and onClick relies on that to
     * ignore early taps.
     */
    private FlowDetails data;


    @Override
    public int getLayoutId() {
        return R.layout.activity_transactiondetails;
    }

    @Override
    public void initView() {
        id = getIntent().getExtras().getInt("id");
        setTitle("交易详情");

        tv_payAmount = findViewById(R.id.tv_payAmount);//金额
        tv_payTypeName = findViewById(R.id.tv_payTypeName);//收支类型
        tv_paymentMethodName = findViewById(R.id.tv_paymentMethodName);//支付方式
        tv_flowCode = findViewById(R.id.tv_flowCode);//订单号
        tv_flowTypeName = findViewById(R.id.tv_flowTypeName);//交易类型
        tv_payName = findViewById(R.id.tv_payName);//地点
        tv_billNo = findViewById(R.id.tv_billNo);//账单编号
        tv_payTime = findViewById(R.id.tv_payTime);//交易日期
        tv_itemCount = findViewById(R.id.tv_itemCount);
        tv_flowType1 = findViewById(R.id.tv_flowType1);//交易类型
        findViewById(R.id.tv_contacts).setOnClickListener(this);

        tv_itemCount.setOnClickListener(this);

        getDetails();
    }


    private void getDetails() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getFlowDetails(id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<FlowDetails>(this, true) {
                    @Override
                    protected void onSuccess(FlowDetails details) {
                        data = details;
                        // Only flow type "5" gets a plus sign: type "5" with amount 100 shows
                        // "+100", and any other type, null included, shows "-100".
                        if (TextUtils.equals("5", details.getFlowType())) {
                            tv_payAmount.setText("+" + details.getPayAmount());
                        } else {
                            tv_payAmount.setText("-" + details.getPayAmount());
                        }
                        tv_payTypeName.setText(details.getPayTypeName());
                        // The same flow type name is shown in both tv_flowType1 and
                        // tv_flowTypeName.
                        tv_flowType1.setText(details.getFlowTypeName());
                        tv_paymentMethodName.setText(details.getPaymentMethodName());
                        tv_flowCode.setText(details.getFlowCode());
                        tv_payName.setText(details.getPayName());
                        tv_flowTypeName.setText(details.getFlowTypeName());
                        tv_payTime.setText(details.getPayTime());
                        // Shows the number of charge items, for example a list of 3 shows "3个收费项";
                        // getList must not be null here.
                        tv_itemCount.setText(details.getList().size() + "个收费项");
                        tv_billNo.setText(details.getBillNo());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Base click handling runs first, before the double-click and loaded-data checks.
        super.onClick(v);
        if (ButtonUtils.isFastDoubleClick() || data == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_contacts://交易往来
                Bundle bundle = new Bundle();
                // Passes the bill id under "billId", the key TransactionContactsActivity reads.
                bundle.putInt("billId", data.getBillId());
                startActivity(TransactionContactsActivity.class, bundle);
                // Closes this screen, so going back from the flow list does not return here.
                finish();
                break;
            case R.id.tv_itemCount:
                showPayItem();
                break;
        }
    }

    /**
     * 显示收费项
     */
    private void showPayItem() {
        // The dialog is created once and reused on later taps.
        if (payItemDialog == null) {
            payItemDialog = new PayItemBottomSheetDialog();
        }
        payItemDialog.show(getSupportFragmentManager(), "");
        // The charge items are handed over in the dialog's onStart callback rather than directly,
        // reading data.getList() at that moment.
        payItemDialog.setListener(new PayItemBottomSheetDialog.Listener() {
            @Override
            public void onStart() {
                payItemDialog.setData(data.getList());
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
