/*
 * Shows the details of one card transaction passed in under the "bean" extra as a ConsumeInfo. The
 * card number is masked, and the type labels the record as count-based (type 1) or amount-based
 * (anything else). A contacts link opens YktTransactionContactsActivity for this card number.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ConsumeInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ButtonUtils;

public class YktConsumeDetailsActivity extends BaseActiviy {

    private int id;
    private TextView tv_cardNo;
    private TextView tv_payTypeName, tv_paymentMethodName;
    private TextView tv_flowTypeName, tv_flowCode;
    private TextView tv_createTime;
    private TextView tv_billNo;
    private TextView tv_payTime;
    private TextView tv_flowType1;
    private TextView tv_merchantName;
    private TextView tv_desc;
    private TextView tv_payAmount;
    /**
     * Transaction shown on this screen; every label and the contacts link read from it.
     */
    private ConsumeInfo data;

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_yktconsumedetails;
    }

    @Override
    public void initView() {
        data = (ConsumeInfo) getIntent().getExtras().getSerializable("bean");
        setTitle("交易详情");
        tv_payAmount = findViewById(R.id.tv_payAmount);
        tv_payTypeName = findViewById(R.id.tv_payTypeName);
        tv_paymentMethodName = findViewById(R.id.tv_paymentMethodName);
        tv_flowCode = findViewById(R.id.tv_flowCode);
        tv_flowTypeName = findViewById(R.id.tv_flowTypeName);
        tv_createTime = findViewById(R.id.tv_createTime);
        tv_billNo = findViewById(R.id.tv_billNo);
        tv_payTime = findViewById(R.id.tv_payTime);
        tv_flowType1 = findViewById(R.id.tv_flowType1);
        tv_cardNo = findViewById(R.id.tv_cardNo);
        tv_merchantName = findViewById(R.id.tv_merchantName);
        tv_desc = findViewById(R.id.tv_desc);
        findViewById(R.id.tv_contacts).setOnClickListener(this);
        tv_cardNo.setText(hideStr(data.getCardNo()));
        tv_merchantName.setText(data.getMerchantName());
        // Only type 1 is labelled as count-based; every other value falls to the amount wording.
        if (data.getType() == 1){
            tv_flowType1.setText("计次消费");
            tv_desc.setText("交易次数");
        }else {
            tv_flowType1.setText("金额消费");
            tv_desc.setText("交易金额");
        }
        tv_flowCode.setText(data.getTradeNo());
        // Concatenating with an empty string turns the amount into text before display.
        tv_payAmount.setText(""+data.getConsumeAmount());
        tv_payTime.setText(data.getTradeTime());
        // Both the time rows show the same trade time.
        tv_createTime.setText(data.getTradeTime());
        tv_billNo.setText(data.getMachineNo());
        tv_paymentMethodName.setText(data.getPaymentMethodName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ButtonUtils.isFastDoubleClick())
            return;
        switch (v.getId()){
            case R.id.tv_contacts:
                Bundle bundle = new Bundle();
                // Passes type 2 and this card number as "collectionUnit" to the contacts screen.
                bundle.putInt("type", 2);
                bundle.putString("collectionUnit", data.getCardNo());
                startActivity(YktTransactionContactsActivity.class, bundle);
                break;
        }

    }

    /**
     * 隐藏某字段
     */
    private String hideStr(String str) {
        try {
            int len = str.length();
            int start = 4;
            StringBuilder sb = new StringBuilder();
            sb.append(str.substring(0, start)).append("****")
                    .append(str.substring(len - 4 > 0 ? len - 4 : 0));
            return sb.toString();
        } catch (Exception e) {
            return "****" + str;
        }
    }
}
