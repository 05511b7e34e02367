/*
 * Campus card home screen: it fetches the signed-in user's card and wallet data and routes to the
 * card, loss/unfreeze, recharge and transaction screens. The fetch runs from initView and again on
 * every onResume, so changes made on the screens it opens are reloaded when the user comes back.
 * Without login info it opens LoginActivity instead of requesting. Each successful fetch stores
 * the card in data, which every navigation action needs, and masks the balance again. The balance
 * toggle flips showStatus between hidden (1) and shown (2).
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.entity.CardInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class YktInfoActivity extends BaseActiviy {

    private TextView tv_status;
    private TextView tv_wallBalance;
    private TextView tv_cardPhysicsNo;
    private TextView tv_realName;
    /**
     * Latest card returned by the server; stays null until a fetch succeeds, and the navigation
     * actions refuse to proceed while it is null.
     */
    private CardInfo data;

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
        return R.layout.activity_yktinfo;
    }

    @Override
    public void initView() {
        setTitle("校园一卡通");
        tv_status = findViewById(R.id.tv_status);
        tv_wallBalance = findViewById(R.id.tv_wallBalance);
        tv_cardPhysicsNo = findViewById(R.id.tv_cardPhysicsNo);
        tv_realName = findViewById(R.id.realName);
        findViewById(R.id.tv_cardPhysicsNo).setOnClickListener(this);
        findViewById(R.id.rl_changeCardStatus).setOnClickListener(this);
        findViewById(R.id.rl_recharge).setOnClickListener(this);
        findViewById(R.id.rl_details).setOnClickListener(this);
        findViewById(R.id.tv1).setOnClickListener(this);
        getCardInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCardInfo();
    }

    private void getCardInfo() {
        if (MyApp.loginInfo == null) {
            startActivity(LoginActivity.class);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Users with isAuth 1 are looked up by student id; all others by teacher id.
        if (MyApp.loginInfo.getIsAuth() == 1)
            map.put("studentId", MyApp.loginInfo.getStudentId());
        else
            map.put("teacherId", MyApp.loginInfo.getTeacherId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getWalletInfo(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CardInfo>(this, true) {
                    @Override
                    protected void onSuccess(CardInfo o) {
                        data = o;
                        tv_cardPhysicsNo.setText("卡号：" + hideStr(o.getCardPhysicsNo()));
                        // The balance is masked again and showStatus reset after every reload, so
                        // a refresh never leaves the real balance on screen.
                        tv_wallBalance.setText("****");
                        showStatus = 1;
                        tv_realName.setText(o.getRealName());
                        // 卡状态 0未开发，1正常，2冻结，4销户
                        switch (o.getStatus()) {
                            case "0":
                                // 未开发
                                tv_status.setText("未开发");
                                break;
                            case "1":
                                tv_status.setText("正常");
                                break;
                            case "2":
                                tv_status.setText("冻结");
                                break;
                            case "4":
                                tv_status.setText("销户");
                                break;
                        }
                    }
                });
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

    /**
     * Balance visibility: 1 shows "****", 2 shows the real balance; only tv1 clicks and successful
     * fetches change it.
     */
    private int showStatus = 1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ButtonUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.tv_cardPhysicsNo:
                if (data != null)
                    startActivity(YktCardActivity.class);
                else
                    ToastUtils.showShort("卡状态异常，请联系管理员");
                break;
            case R.id.rl_changeCardStatus:
                if (data != null) {
                    Bundle bundle = new Bundle();
                    // The card is passed under "bean", the key the loss/unfreeze screen reads in
                    // initView.
                    bundle.putSerializable("bean", data);
                    startActivity(YktChangeCardStatusActivity.class, bundle);
                } else
                    ToastUtils.showShort("卡状态异常，请联系管理员");
                break;
            case R.id.rl_recharge:
                // Recharge also needs the card to be active (status "1"); a frozen or closed card
                // gets the same error toast as a missing one.
                if (data != null && TextUtils.equals("1", data.getStatus())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("bean", data);
                    startActivity(YktRechargeActivity.class, bundle1);
                } else {
                    ToastUtils.showShort("卡状态异常，请联系管理员");
                }

                break;
            case R.id.rl_details:
                if (data != null)
                    startActivity(YktTransactionListActivty.class);
                else
                    ToastUtils.showShort("卡状态异常，请联系管理员");
                break;
            case R.id.tv1:
                // Before any fetch succeeds the toggle does nothing, so the balance cannot be
                // revealed without data.
                if (data != null) {
                    if (showStatus == 1) {
                        showStatus = 2;
                        tv_wallBalance.setText(data.getWallBalance() + "");
                    } else {
                        showStatus = 1;
                        tv_wallBalance.setText("****");
                    }
                }
                break;

        }
    }
}
