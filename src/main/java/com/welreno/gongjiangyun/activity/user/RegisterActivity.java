/*
 * Drives phone-number registration. A get-code tap checks the number, requests an SMS and locks
 * that button behind a 60-second countdown. A register tap checks the agreement box and the fields
 * before posting user name, password and code. Each field's MyTextWatcher re-checks all three
 * fields on every edit to set the register button's state. The countdown's Disposable is shared by
 * startTimer and onDestroy, so an older countdown stops before a new one starts and none outlives
 * the page.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.AccountValidatorUtil;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 注册
 */
public class RegisterActivity extends BaseActiviy {

    private EditText et_userName;
    private EditText et_pwd;
    private EditText et_verCode;
    private TextView tv_getVerCode;
    private TextView tv_register;
    /**
     * Handle of the running countdown: null until the first code request, replaced on each new
     * request and disposed in onDestroy.
     */
    private Disposable mdDisposable;
    /**
     * Mirror of the agreement checkbox, written by its listener and read by the register tap; it
     * starts false, so registration is refused until the box is checked.
     */
    private boolean isSelect = false;
    private CheckBox cb;

    @Override
    public void initView() {
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_verCode = (EditText) findViewById(R.id.et_verCode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        cb = (CheckBox) findViewById(R.id.cb);
        // Each field gets its own watcher. The number passed in is stored, but every watcher
        // checks all three fields, so an edit in any one of them re-evaluates the register button.
        et_userName.addTextChangedListener(new MyTextWatcher(1));
        et_verCode.addTextChangedListener(new MyTextWatcher(2));
        et_pwd.addTextChangedListener(new MyTextWatcher(3));
        tv_getVerCode = (TextView) findViewById(R.id.tv_getVerCode);
        tv_register = (TextView) findViewById(R.id.tv_register);
        findViewById(R.id.tv_yhxy).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);
        tv_getVerCode.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelect = isChecked;
            }
        });

        // Holding the eye icon shows the password in plain text and releasing it masks it again;
        // returning true for every event keeps the gesture, so the release is delivered here.
        findViewById(R.id.iv_checkpwd).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MASK strips the pointer index, so a second finger lifting still matches
                // ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // After re-masking, the cursor is put back at the end of any non-empty
                        // text; the empty check skips setting a selection when there is no text.
                        if (!TextUtils.isEmpty(et_pwd.getText())) {
                            et_pwd.setSelection(et_pwd.getText().length());
                        }
                        break;
                }
                return true;
            }
        });
        // Gives the register button its default look at start; the watchers change it only after a
        // field is edited.
        ButtonBgUtils.setDefaultBg(tv_register);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yhxy:
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "https://portal.example/static/user_agreement/index.html?id=25");
                startActivity(BridgeWebViewActivity.class, bundle);
                break;
            case R.id.tv_yszc:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "隐私政策");
                bundle1.putString("url", "https://portal.example/static/user_agreement/index.html?id=24");
                startActivity(BridgeWebViewActivity.class, bundle1);
                break;

            // The number is checked before any request; on failure a toast is shown and neither
            // the SMS call nor the countdown starts.
            case R.id.tv_getVerCode:
                String phone1 = et_userName.getText().toString();
                if (TextUtils.isEmpty(phone1) || !AccountValidatorUtil.isMobile(phone1)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }

                sendMsg(phone1);
                // The countdown starts right after the request is issued, without waiting for its
                // response.
                startTimer(60);
                break;

            case R.id.tv_register:
                String phone = et_userName.getText().toString();
                String code = et_verCode.getText().toString();
                String password = et_pwd.getText().toString();
                // Checks run in a fixed order and stop at the first failure: agreement box, phone
                // format, non-empty code, then the password rule, each with its own toast.
                if (!isSelect){
                    ToastUtils.showShort("请勾选用户协议与隐私政策");
                    return;
                }
                if (TextUtils.isEmpty(phone) || !AccountValidatorUtil.isMobile(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入手机验证码");
                    return;
                }
                if (TextUtils.isEmpty(password) || !AccountValidatorUtil.isPassword(password)) {
                    ToastUtils.showShort("请输入6至20位包含字母和数字的登陆密码");
                    return;
                }
                // The phone number is sent under the userName key, together with password and
                // verifyCode.
                Map<String, Object> params = new HashMap<>();
                params.put("userName", phone);
                params.put("password", password);
                params.put("verifyCode", code);

                register(params);
                break;

            default:
                break;
        }
    }

    /**
     * Counts down on the code button. intervalRange(0, time, 0, 1, SECONDS) emits 0 to time-1, the
     * first value at once and then one per second. With time 60 the label reads 60, 59, and so on
     * down to 1, and completion right after the last value restores the retry text and re-enables
     * the button.
     */
    private void startTimer(int time) {
        tv_getVerCode.setEnabled(false);
        // Disposing any previous countdown first stops two subscriptions from writing to the same
        // label.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        mdDisposable = Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // observeOn delivers each value on the main thread for the TextView
                        // update; time - aLong turns the rising index into seconds remaining, for
                        // example 60 - 0 = 60 at the first tick.
                        tv_getVerCode.setText(time - aLong + "秒后可重新获取");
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

    /**
     * Requests the verification SMS with the phone number and type 3; the success handler is
     * empty, so the caller's countdown is the only visible reaction.
     */
    private void sendMsg(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("type", 3);
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .sendSms(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {
                    }
                });

    }

    /**
     * Posts the registration form; the success handler toasts and finishes this page.
     */
    private void register(Map<String, Object> params) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .register(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this, true) {
                    @Override
                    protected void onSuccess(LoginInfo loginInfo) {
                        ToastUtils.showShort("注册成功");
                        finish();
                    }


                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * This page supplies no model, presenter or view to the base class and makes its network calls
     * directly.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the page is destroyed, so its callbacks no longer
        // touch this page's views.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }


    /**
     * Watcher type shared by the three fields; only afterTextChanged does any work.
     */
    public class MyTextWatcher implements TextWatcher {

        private int viewPosition;

        public MyTextWatcher(int viewPosition) {
            this.viewPosition = viewPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            // Enables the register button with the selected background only when user name,
            // password and code are all non-empty; any empty field disables it and restores the
            // default background.
            if (TextUtils.isEmpty(et_userName.getText())
                    || TextUtils.isEmpty(et_pwd.getText())
                    || TextUtils.isEmpty(et_verCode.getText())) {
                tv_register.setEnabled(false);
                ButtonBgUtils.setDefaultBg(tv_register);
            } else {
                tv_register.setEnabled(true);
                ButtonBgUtils.setSelectBg(tv_register);
            }

        }
    }

}
