/*
 * Shows one recharge transaction. initView reads the "id" extra and requests its details, and the
 * success callback fills the labels and keeps the result in data. The stored result later drives
 * two things: the contacts screen, which receives the collection unit, and the pay-item bottom
 * sheet, which receives the result's list. Taps on the contacts link do nothing until the request
 * has succeeded.
 */
package com.welreno.gongjiangyun.activity.ykt;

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
 * 一卡通充值-明细记录-详情
 */
public class YktRechargeDetailsActivity extends BaseActiviy {

    /**
     * Transaction id from the launching Intent, sent with the details request.
     */
    private int id;
    private TextView tv_payAmount,tv_payTypeName,tv_paymentMethodName,tv_flowCode,tv_flowTypeName,tv_payName,
            tv_billNo,tv_payTime,tv_left1,tv_right1,tv_flowType1;
    /**
     * Stays null until onSuccess runs; the click handlers read it.
     */
    private FlowDetails data;
    /**
     * Created on first use and reused on later taps.
     */
    private PayItemBottomSheetDialog payItemDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ykttransactiondetails;
    }

    @Override
    public void initView() {
        id = getIntent().getExtras().getInt("id");
        setTitle("交易详情");
        tv_payAmount = findViewById(R.id.tv_payAmount);
        tv_payTypeName = findViewById(R.id.tv_payTypeName);
        tv_paymentMethodName = findViewById(R.id.tv_paymentMethodName);
        tv_flowCode = findViewById(R.id.tv_flowCode);
        tv_flowTypeName = findViewById(R.id.tv_flowTypeName);
        tv_payName = findViewById(R.id.tv_payName);
        tv_billNo = findViewById(R.id.tv_billNo);
        tv_payTime = findViewById(R.id.tv_payTime);
        tv_flowType1 = findViewById(R.id.tv_flowType1);
        tv_left1 = findViewById(R.id.tv_left1);
        tv_right1 = findViewById(R.id.tv_right1);
        findViewById(R.id.tv_contacts).setOnClickListener(this);
        // Runs last, after every label is bound, because onSuccess writes to those labels.
        getDetails();
    }

    private void getDetails(){
        // The request passes through the RxUtils scheduler and result transformers before
        // BaseObserver calls onSuccess with the FlowDetails.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getRechargeDetails(id).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<FlowDetails>(this,true) {
            @Override
            protected void onSuccess(FlowDetails result) {
                data = result;
                // Recharge amounts are shown with a leading plus, for example "+50".
                tv_payAmount.setText("+"+result.getPayAmount());
                // Flow type "6" labels the collection unit as a dormitory number and shows it
                // unmasked. Every other type labels it as a campus card and masks it with hideStr.
                if (TextUtils.equals("6",data.getFlowType())){
                    tv_left1.setText("宿舍号");
                    tv_right1.setText(data.getCollectionUnit());
                }else {
                    tv_left1.setText("校园卡");
                    tv_right1.setText(hideStr(data.getCollectionUnit()));
                }
                tv_payTypeName.setText(result.getPayTypeName());
                tv_flowType1.setText(result.getFlowTypeName());
                tv_paymentMethodName.setText(result.getPaymentMethodName());
                tv_flowCode.setText(result.getFlowCode());
                tv_payName.setText(result.getPayName());
                // tv_flowType1 above and tv_flowTypeName both show the flow type name.
                tv_flowTypeName.setText(result.getFlowTypeName());
                tv_payTime.setText(result.getPayTime());
                // The bill number label shows the result's otherNo field.
                tv_billNo.setText(result.getOtherNo());
            }
        });
    }

    /**
     * Masks the same way as the recharge screen: "6217001234" becomes "6217****1234", and input
     * under four characters becomes "****" followed by the input.
     */
    private String hideStr(String str){
        String startStr = "";
        String endStr = "";
        try {
            startStr = str.substring(0,4);
            endStr = str.substring(str.length() - 4 >0?str.length() - 4:0);
        }catch (Exception e){
            return "****"+str;
        }
        return startStr+"****"+endStr;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ButtonUtils.isFastDoubleClick())return;
        switch (v.getId()){
            case R.id.tv_contacts:
                // The link does nothing until the details request has succeeded.
                if (null == data) break;
                Bundle bundle = new Bundle();
                // Type 1 makes the contacts screen show recharge records for this collection unit.
                bundle.putInt("type",1);
                bundle.putString("collectionUnit",data.getCollectionUnit());
                startActivity(YktTransactionContactsActivity.class,bundle);
                break;
            case R.id.tv_itemCount:
                showPayItem();
                break;
        }
    }

    /**
     * Creates the sheet once and then shows it. The item list is handed over in the sheet's
     * onStart callback, read from data at that moment.
     */
    private void showPayItem(){
        if (null == payItemDialog)
            payItemDialog = new PayItemBottomSheetDialog();
        payItemDialog.show(getSupportFragmentManager(),"");
        payItemDialog.setListener(new PayItemBottomSheetDialog.Listener() {
            @Override
            public void onStart() {
                payItemDialog.setData(data.getList());
            }
        });
    }

    /**
     * Returns null for model, view and presenter; the network call is made directly in getDetails.
     */
    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
