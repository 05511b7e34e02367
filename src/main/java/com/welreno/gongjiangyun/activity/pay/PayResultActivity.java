/*
 * Shows the result of a payment from the extras "type" and "payMoney": type 1 shows the success
 * text and icon, and any other value shows failure. The amount string is shown as passed, and
 * tapping the right-hand title text "完成" closes the screen.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

public class PayResultActivity extends BaseActiviy {

    private ImageView iv_result;
    private TextView tv_result;
    private TextView tv_amount;
    private String payMoney;
    private int type;//1成功，其他失败
    @Override
    public int getLayoutId() {
        return R.layout.activity_paysucess;
    }

    @Override
    public void initView() {
        // getExtras() is dereferenced directly; a missing "type" reads as 0 and so shows failure.
        type = getIntent().getExtras().getInt("type");
        payMoney = getIntent().getExtras().getString("payMoney");
        setTitle("支付结果");
        setRigthText("完成",0xffff1717);
        iv_result = findViewById(R.id.iv_result);
        tv_result = findViewById(R.id.tv_result);
        tv_amount = findViewById(R.id.tv_amount);
        if (type == 1) {
            tv_result.setText("支付成功");
            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_sucess));
        } else {
            tv_result.setText("支付失败");
            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_fail));
        }
        tv_amount.setText(payMoney);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right-hand title view finishes the screen; other clicks reach only the base
        // handler.
        if (v.getId() == R.id.tv_rightText) {
            finish();
        }

    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
