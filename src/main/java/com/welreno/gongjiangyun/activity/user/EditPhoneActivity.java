/*
 * Lets the user replace their login phone number: a valid number plus a tap on the code button
 * starts a 60-second countdown and requests an SMS code, and the submit button sends the number,
 * the code and the current user id to the server. One text watcher class keeps submit enabled only
 * while both fields hold text. On success the screen opens EditPhoneResultActivity with type 1,
 * finishes and removes the saved "password" entry. Server code 101006 opens it with type 2
 * instead, and other OtherException errors are shown as a toast. The countdown subscription is
 * kept in mdDisposable and is disposed when a new countdown starts or the activity is destroyed.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.welreno.gongjiangyun.net.OtherException;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.AccountValidatorUtil;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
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

public class EditPhoneActivity extends BaseActiviy {
    private EditText et_phone;
    private EditText et_verCode;
    private TextView tv_getVerCode;
    private TextView tv_register;
    private TextView tv_tips;

    @Override
    public void initView() {
        setTitle("更换手机号码");
        et_phone = findViewById(R.id.et_userName);
        et_verCode = findViewById(R.id.et_verCode);
        tv_getVerCode = findViewById(R.id.tv_getVerCode);
        tv_register = findViewById(R.id.tv_register);
        tv_tips = findViewById(R.id.tv_tips);
        // The current number comes from the SPUtils key "userName" and is shown as empty text when
        // nothing is stored.
        tv_tips.setText("更换手机号码后，下次登录可使用新手机号登录。当前手机号：" + SPUtils.get("userName", ""));

        tv_getVerCode.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        // Separate instances of the same watcher go on both fields, and each instance reads both
        // fields. An edit to either field therefore re-evaluates the submit button.
        et_verCode.addTextChangedListener(new MyTextWatcher());
        et_phone.addTextChangedListener(new MyTextWatcher());
        // Submit starts with the default background until the first edit lets the watcher decide.
        ButtonBgUtils.setDefaultBg(tv_register);
    }

    /**
     * Countdown subscription. It stays null until the first startTimer call.
     */
    private Disposable mdDisposable;

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer writes to tv_getVerCode after the activity is gone.
        if (mdDisposable != null)
            mdDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editphone;
    }

    /**
     * Counts down on the code button. intervalRange(0, count, 0, 1s) emits 0 to count-1, the first
     * at once and then one each second, and the label shows count - aLong. With count 60 the label
     * reads 60, 59, … 1, and completion then restores the retry text and re-enables the button.
     */
    private void startTimer(final int count) {
        // Disabled first, so taps during the countdown can't request another code or restart the
        // timer.
        tv_getVerCode.setEnabled(false);
        // Any earlier countdown is disposed, so only one subscription writes to the label.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        mdDisposable = Flowable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv_getVerCode.setText(count - aLong + "秒后可重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tv_getVerCode.setText("重新获取");
                        tv_getVerCode.setEnabled(true);
                    }
                }).subscribe();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_getVerCode:
                // A code is only requested when the field is non-empty and
                // AccountValidatorUtil.isMobile accepts its text. Otherwise a toast is shown and
                // no timer starts.
                if (TextUtils.isEmpty(et_phone.getText()) || !AccountValidatorUtil
                        .isMobile(et_phone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                } else {
                    // The countdown starts before the request is sent, so it runs whatever the
                    // request's outcome.
                    startTimer(60);
                    sendMsg(et_phone.getText().toString());
                }
                break;
            case R.id.tv_register:
                // Submit sends the raw field texts. Nothing here checks the phone format again, so
                // the watcher's non-empty rule is the only gate.
                updatePhone(et_phone.getText().toString(), et_verCode.getText().toString());
                break;
        }
    }

    public class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read instead of s, which lets one class serve both EditTexts.
            if (TextUtils.isEmpty(et_phone.getText()) || TextUtils
                    .isEmpty(et_verCode.getText())) {
                tv_register.setEnabled(false);
                ButtonBgUtils.setDefaultBg(tv_register);
            } else {
                tv_register.setEnabled(true);
                ButtonBgUtils.setSelectBg(tv_register);
            }
        }
    }

    private TwoBtnDiaolog twoBtnDiaolog;

    private void tipsDialog() {
        if (twoBtnDiaolog == null) {
            twoBtnDiaolog = new TwoBtnDiaolog(this);
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("确定退出更换手机号");
        twoBtnDiaolog.getTv_message().setText("退出后你可以在安全中心再次进入更换手机号。");
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("取消");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.getTv_rightBtn().setText("确定");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                twoBtnDiaolog.dismiss();
                updatePhone(et_phone.getText().toString(),et_verCode.getText().toString());
            }
        });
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
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Requests the SMS code with keys "phone" and "type". The success callback is empty, so the
     * request itself is the only effect.
     */
    private void sendMsg(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", 4);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .sendSms(map).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object data) {

                    }
                });
    }

    private void smsVerifyCode(String phone, String verifyCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verifyCode", verifyCode);
        map.put("type", 4);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .smsVerifyCode(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("phone", et_phone.getText().toString());
                        startActivity(EditPhoneResultActivity.class, bundle);
                        finish();
                        SPUtils.remove(EditPhoneActivity.this, "password");
                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onSuccess has already opened the result screen when data came back.
                        if (isFinishing()) return;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("phone", et_phone.getText().toString());
                        startActivity(EditPhoneResultActivity.class, bundle);
                        finish();
                        SPUtils.remove(EditPhoneActivity.this, "password");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Submits the number change. showLoading is called here, and each callback path below
     * (success, complete, error) calls hideLoading.
     */
    private void updatePhone(String userName, String verCode) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("verifyCode", verCode);
        // getCurrentUserId comes from the base activity and identifies whose number is changed.
        map.put("userId", getCurrentUserId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .updateUserName(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object data) {
                        hideLoading();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("phone", et_phone.getText().toString());
                        startActivity(EditPhoneResultActivity.class, bundle);
                        finish();
                        // finish() does not end this method, so the saved "password" entry is
                        // still removed after the screen is closed.
                        SPUtils.remove(EditPhoneActivity.this, "password");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                        // onSuccess has already opened the result screen when data came back.
                        if (isFinishing()) return;
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("phone", et_phone.getText().toString());
                        startActivity(EditPhoneResultActivity.class, bundle);
                        finish();
                        SPUtils.remove(EditPhoneActivity.this, "password");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Only OtherException errors get handling here. Their code is turned into
                        // text with + "" so it can be compared with "101006".
                        if (e instanceof OtherException) {
                            // 101006: the new number is already registered
                            if (TextUtils.equals("101006",
                                    ((OtherException) e).getCode() + "")) {
                                Bundle bundle = new Bundle();
                                // Type 2 makes EditPhoneResultActivity show its failure layout.
                                // The saved password is left in place on this path.
                                bundle.putInt("type", 2);
                                bundle.putString("phone", et_phone.getText().toString());
                                startActivity(EditPhoneResultActivity.class, bundle);
                                finish();
                            } else {
                                // Appending "" turns a null message into the text "null" instead
                                // of passing null to the toast.
                                ToastUtils.showShort(e.getMessage() + "");
                            }
                        }
                    }
                });

    }
}
