/*
 * Verifies a phone number by SMS code. On opening, it formats and shows the number from the
 * "mobile" extra, sends a code, and starts a 60-second countdown that keeps the resend button
 * disabled. Typing six digits into the code view, or tapping confirm, sends the code for checking.
 * When the check succeeds, the number and code are passed to SetPwdActivity and this screen
 * closes. Only one countdown runs at a time: mdDisposable holds it, each new start disposes the
 * old one, and onDestroy disposes the last.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.welreno.gongjiangyun.utils.view.VerCodeInputView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VerCodeActivity extends BaseActiviy {

    private String mobile;
    private VerCodeInputView verCodeInputView;
    private TextView tv_confirm,tv_time,tv_mobile,tv_getVerCode;
    /**
     * The running countdown subscription, or null before the first start.
     */
    private Disposable mdDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vercode;
    }

    @Override
    public void initView() {
        mobile = getIntent().getExtras().getString("mobile");
        verCodeInputView = (VerCodeInputView) findViewById(R.id.vercodeView);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_getVerCode = (TextView) findViewById(R.id.tv_getVerCode);
        // Needs at least seven characters. For example, 12345678901 shows as "123  4567  8901".
        tv_mobile.setText(mobile.substring(0,3)+"  "+mobile.substring(3,7)+"  "+mobile.substring(7));
        tv_confirm.setOnClickListener(this);
        tv_getVerCode.setOnClickListener(this);
        tv_getVerCode.setEnabled(false);
        startTimer(60);
        sendMsg(mobile);
        ButtonBgUtils.setDefaultBg(tv_confirm);
        verCodeInputView.setComparePassword(new VerCodeInputView.onPasswordListener() {
            @Override
            public void inputFinished(String pw) {
                // Called when the code is fully entered, so the check starts at once without
                // waiting for a tap on confirm.
                tv_confirm.setEnabled(true);
                smsVerifyCode(mobile,verCodeInputView.getPasswordString());
            }

            @Override
            public void inputIng() {
                // Confirm is enabled and highlighted only while the code has six or more
                // characters.
                if (TextUtils.isEmpty(verCodeInputView.getPasswordString()) || verCodeInputView.getPasswordString().length() < 6) {
                    tv_confirm.setEnabled(false);
                    ButtonBgUtils.setDefaultBg(tv_confirm);
                } else {
                    tv_confirm.setEnabled(true);
                    ButtonBgUtils.setSelectBg(tv_confirm);
                }
            }


            @Override
            public void onDifference(String oldPsw, String newPsw) {

            }

            @Override
            public void onEqual(String psw) {

            }
        });
        showInput(verCodeInputView);
    }

    private void sendMsg(String phone){
        Map<String,Object> map = new HashMap<>();
        map.put("phone",phone);
        // smsVerifyCode sends the same type value.
        map.put("type",2);
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .sendSms(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,false) {


                    @Override
                    protected void onSuccess(Object result) {
                    }
                });
    }


    /**
     * No model, view or presenter; the API is called directly.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Resending restarts the countdown from 60 and replaces any countdown already running.
        if(v.getId() == R.id.tv_getVerCode){
            sendMsg(mobile);
            startTimer(60);
        } else if(v.getId() == R.id.tv_confirm){
            smsVerifyCode(mobile,verCodeInputView.getPasswordString());
        }
    }

    /**
     * On success, the entered code is read again from the view and passed to SetPwdActivity with
     * the number, and then this screen finishes.
     */
    private void smsVerifyCode(String phone,String code){
        Map<String,Object> map = new HashMap<>();
        map.put("phone",phone);
        map.put("verifyCode",code);
        map.put("type",2);
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .smsVerifyCode(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // If onSuccess has already called finish(), this check skips a second
                        // start of SetPwdActivity.
                        if (VerCodeActivity.this.isFinishing()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        bundle.putString("verCode", verCodeInputView.getPasswordString());
                        startActivity(SetPwdActivity.class, bundle);
                        VerCodeActivity.this.finish();
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        bundle.putString("verCode", verCodeInputView.getPasswordString());
                        startActivity(SetPwdActivity.class, bundle);
                        VerCodeActivity.this.finish();
                    }
                });
    }

    /**
     * Disposing the previous countdown first keeps two timers from writing tv_time at once.
     */
    private void startTimer(int max){
        tv_getVerCode.setEnabled(false);
        if(mdDisposable != null){
            mdDisposable.dispose();
        }
       // Emits 0 to max-1 on the main thread, the first value at once and then one per second.
       // With max 60 the label reads 60s, 59s, … 1s. On completion, resend is re-enabled and the
       // label is cleared.
       mdDisposable = Flowable.intervalRange(0, max, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv_time.setText((max-aLong)+"s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tv_getVerCode.setEnabled(true);
                        tv_time.setText("");
                    }
                }).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer touches views after the screen is gone.
        if(mdDisposable!= null){
            mdDisposable.dispose();
        }
    }

}
