/*
 * Lets the user enter an amount and pay the payee given by the launching intent's "name", "code"
 * and optional "amount" extras. initView reads the extras, prefills the amount, and keeps the
 * commit button's enabled state and background in step with whether the field has text. On commit
 * the text is parsed and sent to the jdPay endpoint with the stored user name, the code and a
 * fixed payType. Success and failure both open PayResultActivity, with type 1 or 2, and close this
 * screen. No presenter, model or view is built.
 */
package com.welreno.gongjiangyun.activity.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class JDPayActivity extends BaseActiviy {
    private TextView tv_company;
    private EditText et_money;
    private TextView tv_commit;
    private String name;
    private String code;
    private double amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_payment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void initView() {
        setTitle("付款");
        // The launching intent must carry extras; a missing "amount" key reads as 0, which leaves
        // the field empty below.
        name = getIntent().getExtras().getString("name");
        code = getIntent().getExtras().getString("code");
        amount = getIntent().getExtras().getDouble("amount");
        tv_company = findViewById(R.id.tv_company);
        et_money = findViewById(R.id.et_money);
        tv_commit = findViewById(R.id.tv_commit);
        if (amount != 0) {
            // String concatenation of a double always shows a decimal part, so an amount of 100
            // prefills as "100.0", which parses back to 100.0 on commit.
            et_money.setText("" + amount);
        }

        findViewById(R.id.iv_clear).setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, even text that is not a number, enables the button; whether it parses
                // is checked only on click.
                if (s.length() > 0) {
                    tv_commit.setEnabled(true);
                    ButtonBgUtils.setBg(tv_commit, 4, -59625, -2130766057);
                } else {
                    tv_commit.setEnabled(false);
                    ButtonBgUtils.setBg(tv_commit, 4, -167053, -2130766057);

                }
            }
        });

        // The button starts as the listener would set it: enabled when the amount is prefilled.
        tv_commit.setEnabled(et_money.length() > 0);
        ButtonBgUtils.setBg(tv_commit, 4, et_money.length() > 0 ? -59625 : -167053, -2130766057);
        tv_company.setText("付款给：" + name);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clearing the text fires afterTextChanged with empty text, which disables the commit
            // button again.
            case R.id.iv_clear://清空
                et_money.setText("");
                break;
            case R.id.tv_commit://确定
                // The request is sent only when isFastDoubleClick returns false, so a repeated tap
                // does not start a second payment.
                if (!ButtonUtils.isFastDoubleClick()) {
                    double money = 0;
                    try {
                        // For example, "12.5" gives 12.5 and "1e2" gives 100.0; text such as "."
                        // throws NumberFormatException, so a toast is shown and no request is
                        // sent.
                        money = Double.parseDouble(et_money.getText().toString());
                    } catch (Exception e) {
                        ToastUtils.showShort("请输入正确的付款金额");
                        return;
                    }


                    Map<String, Object> map = new HashMap<>();
                    // The payer is identified by the value stored under "userName", with an empty
                    // string when nothing is stored.
                    map.put("phone", SPUtils.get("userName", ""));
                    map.put("code", code);
                    map.put("amount", money);
                    // payType is always "1" from this screen.
                    map.put("payType", "1");

                    RetrofitServiceManager.getInstance(this)
                            .creat(ApiService.class).jdPay(map)
                            .compose(RxUtils.rxSchedulerHelper())    //线程调度
                            .compose(RxUtils.handleResult())
                            .subscribeWith(new BaseObserver<Object>(this, true) {
                                @Override
                                protected void onSuccess(Object t) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    // payMoney is the field's raw text, not the parsed number, so
                                    // an entry of "1e2" is passed on as "1e2".
                                    bundle.putString("payMoney", et_money.getText().toString());
                                    startActivity(PayResultActivity.class, bundle);
                                    // Finishing after either outcome means going back from the
                                    // result screen does not return to this form.
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The base observer's error handling runs first; the result
                                    // screen then gets type 2 and an empty amount.
                                    super.onError(e);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 2);
                                    bundle.putString("payMoney", "");
                                    startActivity(PayResultActivity.class, bundle);
                                    finish();
                                }
                            });
                }
                break;
        }
    }
}
