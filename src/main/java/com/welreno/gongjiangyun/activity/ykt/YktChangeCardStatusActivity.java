/*
 * Shows one campus card's masked number, owner name, status and masked verification phone, and
 * lets the user either report the card lost or lift that loss after entering an SMS code. The card
 * comes from the "bean" intent extra and is kept in cardInfo, which both the request and its
 * success handler update. The "next" button needs a non-empty code. Then a card with status "1"
 * goes through a confirmation dialog and sends action 2, and any other status sends action 3 at
 * once. After action 2 succeeds the screen closes; after action 3 succeeds a tip dialog appears,
 * and its confirm button closes the screen. A 60-second countdown held in mdDisposable throttles
 * code requests and is disposed when the activity is destroyed.
 */
package com.welreno.gongjiangyun.activity.ykt;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.CardInfo;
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
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class YktChangeCardStatusActivity extends BaseActiviy {

    private TextView tv_cardNo;
    private TextView tv_status;
    private TextView tv_getVerCode;
    private TextView tv_next;
    private EditText et_verCode;
    /**
     * Subscription of the running verification-code countdown; kept so a restart or onDestroy can
     * cancel it.
     */
    private Disposable mdDisposable;
    private TextView tv_phone;
    /**
     * Card passed in by the caller; its status picks the action, and a successful request
     * overwrites that status.
     */
    private CardInfo cardInfo;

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
        return R.layout.activity_ykt_changecardstatus;
    }

    @Override
    public void initView() {
        setTitle("挂失/解挂");
        // Throws if the activity is started without extras; the caller is expected to put a
        // CardInfo under "bean".
        cardInfo = (CardInfo) getIntent().getExtras().getSerializable("bean");
        tv_cardNo = findViewById(R.id.tv_cardNo);
        tv_status = findViewById(R.id.tv_status);
        tv_next = findViewById(R.id.tv_next);
        tv_getVerCode = findViewById(R.id.tv_getVerCode);
        et_verCode = findViewById(R.id.et_verCode);
        tv_getVerCode.setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        tv_next.setBackground(ButtonBgUtils.getRoundRectDrawable(8, 0xFFFF1717, true, 0));
        tv_cardNo.setText("卡号：" + hideStr(cardInfo.getCardPhysicsNo()) + " (" + cardInfo.getRealName() + ")");
        String userName = (String) SPUtils.get("userName", "");
        // Keeps the first three and last four characters of the stored phone, e.g. "13812345678"
        // becomes "138****5678".
        tv_phone.setText("验证手机:" + userName.substring(0, 3) + "****" + userName.substring(userName.length() - 4));
        tv_next.setOnClickListener(this);
        // 卡状态 0未开发，1正常，2冻结，4销户
        switch (cardInfo.getStatus()) {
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns early when ButtonUtils reports a rapid repeat click, so one tap cannot start two
        // timers or send two requests.
        if (ButtonUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.tv_getVerCode:
                // The countdown starts before the SMS request and runs whatever that request
                // returns.
                startTimer(60);
                sendMsg((String) SPUtils.get("userName", ""));
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_verCode.getText())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // Only an active card ("1") is offered a loss report; every other status is sent
                // as an unfreeze request.
                if (TextUtils.equals("1", cardInfo.getStatus())) {
                    showTwoBtnDialog(2);
                } else {
                    changeCardStatus(3);
                }
                break;
        }
    }

    /**
     * 卡操作
     *
     * @param action 操作类型 2：挂失；   3：解挂；
     */
    private void changeCardStatus(int action) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", (String) SPUtils.get("userName", ""));
        map.put("verifyCode", et_verCode.getText().toString());
        map.put("cardPhysicsNo", cardInfo.getCardPhysicsNo());
        map.put("realName", cardInfo.getRealName());
        map.put("action", action);
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .cardOper(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // On action 2 the card is marked frozen ("2") and the screen closes at
                        // once. On action 3 it is marked normal ("1") and the user is shown a
                        // confirmation.
                        if (action == 2) {
                            cardInfo.setStatus("2");
                            tv_status.setText("冻结");
                            finish();
                        } else {
                            cardInfo.setStatus("1");
                            tv_status.setText("正常");
                            showTipsDialog("解挂成功", "解挂成功，可以继续使用校园卡。");
                        }
                    }
                });
    }

    private void sendMsg(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // 业务类型:6挂解失
        map.put("type", 6);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .sendSms(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
    }

    /**
     * 验证码倒计时
     */
    private void startTimer(final int count) {
        tv_getVerCode.setEnabled(false);
        // Disposing the previous countdown stops two timers from writing to the same label.
        if (mdDisposable != null)
            mdDisposable.dispose();
        // intervalRange emits 0 to count-1, the first immediately and then once a second, so with
        // count 60 the label shows 60s down to 1s. It then completes, and doOnComplete re-enables
        // the button and restores its text.
        mdDisposable = Flowable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv_getVerCode.setText((count - aLong) + "s后重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tv_getVerCode.setEnabled(true);
                        tv_getVerCode.setText("发送验证码");
                    }
                }).subscribe();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not touch the view after the activity is gone.
        if (mdDisposable != null)
            mdDisposable.dispose();
        super.onDestroy();
    }

    private TwoBtnDiaolog twoBtnDiaolog;
    private TwoBtnDiaolog tipDialog;

    /**
     * The dialog is created once and reused. Its texts are set again on each call, and the
     * listener is replaced each time, so the confirm button always sends the action from the
     * latest call.
     */
    private void showTwoBtnDialog(final int action) {
        if (twoBtnDiaolog == null) {
            twoBtnDiaolog = new TwoBtnDiaolog(this);
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_leftBtn().setText("再想想");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0XFF999999);
        twoBtnDiaolog.getTv_rightBtn().setText("挂失");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0XFFFF1717);
        twoBtnDiaolog.getTv_title().setText("挂失确认");
        twoBtnDiaolog.getTv_message().setText("校园卡挂失后，将无法在校园内使用，是否确认挂失？");
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                twoBtnDiaolog.dismiss();
                // The dialog is dismissed before the request starts; the request runs only from
                // the confirm button.
                changeCardStatus(action);
            }
        });

    }

    private void showTipsDialog(String title, String msg) {
        if (tipDialog == null) {
            tipDialog = new TwoBtnDiaolog(this);
        }
        tipDialog.show();
        // The left button is hidden, so confirming is the only button path and it also closes this
        // screen.
        tipDialog.getTv_leftBtn().setVisibility(View.GONE);
        tipDialog.getTv_rightBtn().setText("确定");
        tipDialog.getTv_rightBtn().setTextColor(0XFFFF1717);
        tipDialog.getTv_title().setText(title);
        tipDialog.getTv_message().setText(msg);
        tipDialog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                tipDialog.dismiss();
            }

            @Override
            public void rightClick() {
                tipDialog.dismiss();
                finish();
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
}
