/*
 * Binds the transaction detail layout, which it shares with the recharge details screen. It reads
 * the "id" extra and registers itself as the click listener on the contacts and item-count views.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * 一卡通-明细记录-详情
 */
public class YktTransactionDetailsActivity extends BaseActiviy {

    private int id;
    private TextView tv_payAmount,tv_payTypeName,tv_paymentMethodName,tv_flowCode,tv_flowTypeName,tv_payName,
            tv_billNo,tv_payTime,tv_itemCount,tv_flowType1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ykttransactiondetails;
    }

    @Override
    public void initView() {
        // The Intent must carry extras; otherwise getExtras returns null and this call throws.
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
        tv_itemCount = findViewById(R.id.tv_itemCount);
        tv_flowType1 = findViewById(R.id.tv_flowType1);
        // Both views report to this activity. With no onClick override here, the handler inherited
        // from BaseActiviy receives the clicks.
        findViewById(R.id.tv_contacts).setOnClickListener(this);
        tv_itemCount.setOnClickListener(this);
    }

    /**
     * Returns null for model, view and presenter.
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
