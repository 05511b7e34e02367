/*
 * Electricity top-up screen: it looks up a dormitory's remaining balance and then hands the chosen
 * amount to a web payment page. initView fills the door-number field from the login info, wires
 * the preset-amount grid, the payment-method rows and the submit button, and queries the balance
 * once. The same getData call serves two purposes: a plain balance refresh (type 0), and the step
 * before paying (type 1 or 2). The payment page opens only after that balance query succeeds. The
 * fields amount and payType carry the user's choice from reCharge and the method rows into that
 * callback.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.ZfbWebViewActivity;
import com.welreno.gongjiangyun.adapter.RechargeAmountAdapter;
import com.welreno.gongjiangyun.entity.Electric;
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
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 电费充值界面
 */
public class ElectricityChargeActivity extends BaseActiviy {

    private EditText et_amount;
    private TextView tv_btn;
    private EditText et_doorNo;
    private ImageView iv_zfb;
    private ImageView iv_weChat;
    private RechargeAmountAdapter rechargeAmountAdapter;
    private RecyclerView recyclerview;
    private boolean isRecharge = false;
    /**
     * Payment method picked by the two rows in onClick: 1 leads to wxPay and 2 to zfbPay. It
     * starts at 1 until a row is tapped.
     */
    private int payType = 1;
    private TextView tv_surplusCount;
    /**
     * Whole-yuan amount parsed in reCharge and read later in the balance callback, so it must be
     * set before getData is called with a non-zero type.
     */
    private int amount;

    @Override
    public void initView() {
        setTitle("电费充值");
        tv_surplusCount = findViewById(R.id.tv_surplusCount);
        setRigthText("记录", 0xFFFF1717);
        tv_btn = findViewById(R.id.tv_btn);
        et_amount = findViewById(R.id.et_amount);
        et_doorNo = findViewById(R.id.et_doorNo);
        iv_zfb = findViewById(R.id.iv_zfb);
        iv_weChat = findViewById(R.id.iv_weChat);
        String dormityName = MyApp.loginInfo.getDormityName();
        if (dormityName != null) {
            // Removes every '#', so a stored name such as 3#201 is shown and queried as 3201.
            dormityName = dormityName.replace("#", "");
        }
        et_doorNo.setText(dormityName);
        findViewById(R.id.iv_changeInputStatus).setOnClickListener(this);
        List<String> mData = new ArrayList<>();
        mData.add("20元");
        mData.add("50元");
        mData.add("100元");
        tv_btn.setOnClickListener(this);
        rechargeAmountAdapter = new RechargeAmountAdapter(mData);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.setAdapter(rechargeAmountAdapter);
        rechargeAmountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 2 match the three preset labels and write the bare number into
                // the amount field.
                switch (position) {
                    case 0:
                        et_amount.setText("20");
                        break;
                    case 1:
                        et_amount.setText("50");
                        break;
                    case 2:
                        et_amount.setText("100");
                        break;
                }
                // Must come after setText, because the amount watcher resets the selection to -1
                // whenever the text changes.
                rechargeAmountAdapter.setSelectPosition(position);
            }
        });


        // The door number is editable only when no dormitory name is known; otherwise it stays
        // locked until the change-input icon is tapped.
        if (MyApp.loginInfo == null || TextUtils.isEmpty(MyApp.loginInfo.getDormityName())) {
            et_doorNo.setEnabled(true);
        } else {
            et_doorNo.setEnabled(false);
        }
        findViewById(R.id.rl_weChat).setOnClickListener(this);
        findViewById(R.id.rl_zfb).setOnClickListener(this);
        et_doorNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 triggers a lookup. The listener returns false, so the
                // keyboard keeps its default handling.
                if (actionId == 3) {
                    if (!TextUtils.isEmpty(et_doorNo.getText())) {
                        // A balance query needs an authenticated user with a non-zero school id,
                        // since getData sends that school id.
                        if (MyApp.loginInfo != null && MyApp.loginInfo.getIsAuth() != 0 && MyApp.loginInfo.getSchoolId() != 0) {
                            getData(et_doorNo.getText().toString(), 0);
                        } else {
                            ToastUtils.showShort("该用户还未认证，无法查询");
                        }
                    } else {
                        ToastUtils.showShort("请输入宿舍号");
                    }
                }
                return false;
            }
        });
        et_doorNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_btn.setOnClickListener(this);
        // The submit button starts disabled and is enabled by the amount watcher once the field
        // holds text.
        ButtonBgUtils.setBg(tv_btn, 4, 0xFFFD7373, 0x80FF1717);
        tv_btn.setEnabled(false);
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, typed or from a preset, clears the preset highlight.
                rechargeAmountAdapter.setSelectPosition(-1);
                String s1 = s.toString();
                int index = s1.indexOf(".");
                // Keeps at most two decimals. For 1.234 the dot is at index 1 and three digits
                // follow, so the character at index 4 is removed, leaving 1.23. The delete
                // re-enters this watcher, which then sees two decimals and stops. A leading dot
                // (index 0) is not trimmed.
                if (index > 0) {
                    int length = s1.length() - index - 1;
                    if (length > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
                // Button state follows only emptiness; the amount itself is validated later in
                // reCharge.
                if (TextUtils.isEmpty(s)) {
                    ButtonBgUtils.setBg(tv_btn, 4, 0xFFFD7373, 0x80FF1717);
                    tv_btn.setEnabled(false);
                } else {
                    ButtonBgUtils.setBg(tv_btn, 4, 0xFFFF1717, 0x80FF1717);
                    tv_btn.setEnabled(true);
                }
            }
        });
        // Initial balance query with the '#'-stripped name; type 0 only updates the balance text.
        if (dormityName != null) {
            getData(dormityName, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electricitycharge;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns to the foreground, for example after
        // the payment page closes.
        if (!TextUtils.isEmpty(et_doorNo.getText())) {
            getData(et_doorNo.getText().toString(), 0);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps arriving too close together are dropped, after the base class has already seen
        // them.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_rightText:
                startActivity(ElectricityChargeListActivity.class);
                break;
            case R.id.iv_changeInputStatus:
                // Unlocks the door-number field for manual entry; nothing here locks it again.
                if (!et_doorNo.isEnabled()) {
                    et_doorNo.setEnabled(true);
                }
                break;
            case R.id.rl_weChat:
                // Each method row sets payType and shows only its own check mark.
                payType = 1;
                iv_zfb.setVisibility(View.GONE);
                iv_weChat.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_zfb:
                payType = 2;
                iv_zfb.setVisibility(View.VISIBLE);
                iv_weChat.setVisibility(View.GONE);
                break;
            case R.id.tv_btn:
                reCharge();
                break;
        }
    }

    private void reCharge() {
        int parseInt;
        try {
            // Only whole numbers parse. Input such as 20.5, which the decimal trimming allows,
            // fails here and shows the invalid-amount toast.
            parseInt = Integer.parseInt(et_amount.getText().toString());
            amount = parseInt;
        } catch (Exception e) {
            ToastUtils.showShort("请输入正确的充值金额");
            return;
        }
        // Zero and anything above 10000 are rejected, each with its own message.
        if (parseInt == 0) {
            ToastUtils.showShort("充值金额不能为0");
            return;
        }
        if (parseInt > 10000) {
            ToastUtils.showShort("充值金额不能大于10000元");
            return;
        }

        // Payment goes through getData, so the balance is refreshed first and the chosen payType
        // decides which page opens.
        if (!TextUtils.isEmpty(et_doorNo.getText())) {
            getData(et_doorNo.getText().toString(), payType);
        } else {
            ToastUtils.showShort("请输入宿舍号");
        }
    }

    /**
     * The first argument is the door-number text, sent with the logged-in user's school id. After
     * success, type 0 only shows the balance, 1 opens the WeChat page and 2 the Alipay page; any
     * other value does nothing more. Errors go to BaseObserver's default handling.
     */
    private void getData(String schoolName, int type) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getElectric(schoolName, MyApp.loginInfo.getSchoolId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Electric>(this, true) {
                    @Override
                    protected void onSuccess(Electric electric) {
                        tv_surplusCount.setText(electric.getSurplusAmount());
                        if (type == 1) {
                            wxPay(amount);
                        } else if (type == 2) {
                            zfbPay(amount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 微信支付
     */
    private void wxPay(double amount) {
        // The int amount widens to double, so 20 appears in the URL as amount=20.0. The door
        // number is URL-encoded, and the token and user id come from the app session.
        String url = Constants.LIVE_ADDRESS + "h5pay/h5pay.html?token=" + MyApp.token + "&userId=" + getUserId_2() + "&businessType=DF&businessId=" + Uri.encode(et_doorNo
                .getText().toString()) + "&amount=" + amount + "&payScene=10&failUrl=dianfeichargefail&successUrl=dianfeichargesuccess&pageCustom=true";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "缴费");
        bundle.putString("type", "wxpay");
        bundle.putInt("payType", 3);
        startActivity(WebViewActivity.class, bundle);
    }

    /**
     * 支付宝支付
     */
    private void zfbPay(double amount) {
        // Same query string as the WeChat page but without the fail/success targets and the
        // custom-page flag; it opens in the Alipay web view.
        String url = Constants.LIVE_ADDRESS + "h5pay/alipay.html?token=" + MyApp.token + "&userId=" + getUserId_2() + "&businessType=DF&businessId=" + Uri.encode(et_doorNo
                .getText().toString()) + "&amount=" + amount + "&payScene=10";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "缴费");
        bundle.putString("type", "wxpay");
        bundle.putInt("payType", 3);
        startActivity(ZfbWebViewActivity.class, bundle);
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
