/*
 * Sets a new password in one of two flows chosen by the type extra. With type 2 it shows the phone
 * row with a copy button and sends phone and password to updatePassByIDCard. With any other type
 * it sends user name, password and the verification code passed in from the previous page to
 * retrievePassword. Both password fields must have text to enable the confirm button, and the
 * confirm tap also checks the password rule and that both entries match. Success in either flow
 * shows a toast and opens LoginActivity.
 */
package com.welreno.gongjiangyun.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.R;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码页面
 */
public class SetPwdActivity extends BaseActiviy {


    private EditText et_confirmPwd;
    private EditText et_pwd;
    private TextView tv_next;
    private ImageView iv_checkpwd;
    private ImageView iv_checkconfirmpwd;
    /**
     * Phone number from the mobile extra: sent as phone or userName in the request, and shown and
     * copied in the type 2 flow.
     */
    private String mobile;
    private String verCode;
    private LinearLayout ll_phone;
    private TextView tv_mobile;
    private TextView tv_copy;
    /**
     * Flow selector from the type extra; Bundle.getInt yields 0 when the key is absent, which
     * takes the retrievePassword path.
     */
    private int type;
    private ClipboardManager mClipboard = null;

    @Override
    public void initView() {
        // Reads all three values from the launching intent's extras before any view is set up, so
        // callers are expected to supply them.
        Bundle bundle = getIntent().getExtras();
        mobile = bundle.getString("mobile");
        verCode = bundle.getString("verCode");
        type = bundle.getInt("type");

        et_confirmPwd = (EditText) findViewById(R.id.et_confirmPwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // One watcher instance per field, both checking the same pair of fields.
        et_pwd.addTextChangedListener(new MyTextWatcher());
        et_confirmPwd.addTextChangedListener(new MyTextWatcher());
        tv_next = (TextView) findViewById(R.id.tv_confirm);
        iv_checkpwd = (ImageView) findViewById(R.id.iv_checkpwd);
        iv_checkconfirmpwd = (ImageView) findViewById(R.id.iv_checkconfirmpwd);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        // Only type 2 reveals the phone row and fills it with the number.
        if (type == 2) {
            ll_phone.setVisibility(View.VISIBLE);
            tv_mobile.setText("手机号码：" + mobile);
        }

        // Sets the confirm button's state once at start, because the watchers run only after an
        // edit.
        if (TextUtils.isEmpty(et_confirmPwd.getText())
                || TextUtils.isEmpty(et_pwd.getText())) {
            tv_next.setEnabled(false);
            ButtonBgUtils.setDefaultBg(tv_next);
        } else {
            tv_next.setEnabled(true);
            ButtonBgUtils.setSelectBg(tv_next);
        }


        // While pressed, the eye icon shows the password in plain text; on release the text is
        // masked again and the cursor moves to the end of non-empty text. Returning true keeps the
        // gesture, so the release is delivered.
        iv_checkpwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        if (!TextUtils.isEmpty(et_pwd.getText())) {
                            et_pwd.setSelection(et_pwd.getText().length());
                        }
                        break;
                }
                return true;
            }
        });
        // The same press-to-reveal handling, applied to the confirmation field.
        iv_checkconfirmpwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        et_confirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        et_confirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        if (!TextUtils.isEmpty(et_confirmPwd.getText())) {
                            et_confirmPwd.setSelection(et_confirmPwd.getText().length());
                        }
                        break;
                }
                return true;
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setpwd;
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                String pwd = et_pwd.getText().toString();
                String confirmPwd = et_confirmPwd.getText().toString();
                // The format rule is checked before the match, so an invalid password is reported
                // even when both entries are equal.
                if (TextUtils.isEmpty(pwd)
                        || !AccountValidatorUtil.isPassword(pwd)) {
                    ToastUtils.showShort("请输入6至20位包含字母和数字的登陆密码");
                    return;
                }
                if (!TextUtils.equals(pwd, confirmPwd)) {
                    ToastUtils.showShort("两次密码不一致,请重新输入");
                    return;
                }

                // Example: type 2 with mobile M sends {phone: M, password: pwd}; type 0 sends
                // {userName: M, password: pwd, verifyCode: verCode}.
                Map<String, Object> params = new HashMap<>();
                if (type == 2) {
                    params.put("phone", mobile);
                    params.put("password", pwd);
                    updatePassword(params);
                } else {
                    params.put("userName", mobile);
                    params.put("password", pwd);
                    params.put("verifyCode", verCode);
                    retrievePassword(params);
                }

                break;

            case R.id.tv_copy:
                copyMobile();

                break;


            default:
                break;
        }
    }

    /**
     * 复制
     */
    private void copyMobile() {
        // The clipboard service is fetched on the first copy and kept in the field for later
        // copies.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }

        // 创建一个新的文本clip对象
        ClipData clip = ClipData.newPlainText(" mobile", mobile);

        // 把clip对象放在剪贴板中
        mClipboard.setPrimaryClip(clip);
        ToastUtils.showShort("电话号码复制成功");
    }

    // 找回密码
    private void retrievePassword(Map<String, Object> params) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .retrievePassword(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    // Set by onSuccess so that the onComplete that follows a result does not
                    // repeat the toast and navigation; when a result arrives, onSuccess does the
                    // work and onComplete returns early.
                    private boolean handled;

                    @Override
                    protected void onSuccess(Object o) {
                        handled = true;
                        ToastUtils.showShort("密码设置成功!");
                        // Opens the login page and then closes this one.
                        startActivity(LoginActivity.class);
                        finish();
                    }

                    // Completion without a prior result runs the same toast and navigation as onSuccess.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (handled) {
                            return;
                        }
                        ToastUtils.showShort("密码设置成功!");
                        startActivity(LoginActivity.class);
                        finish();
                    }

                });

    }


    //修改密码设置
    private void updatePassword(Map<String, Object> params) {
        // This call uses handleResultOrNullResult instead of handleResult, and this page is not finished on
        // success.
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .updatePassByIDCard(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultOrNullResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // The mobile extra is handed to LoginActivity here and in onNullResult
                        // alike.
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        startActivity(LoginActivity.class, bundle);
                        ToastUtils.showShort("密码设置成功!");
                    }

                    // Only delegates to the base completion handling; navigation is done in
                    // onSuccess and onNullResult.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    // Treats a response without a result like a successful one: login page with
                    // the mobile extra, then the success toast.
                    @Override
                    protected void onNullResult() {
                        super.onNullResult();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        startActivity(LoginActivity.class, bundle);
                        ToastUtils.showShort("密码设置成功!");
                    }
                });

    }

    /**
     * Watcher shared by both password fields; afterTextChanged re-checks both, so an edit in
     * either one updates the confirm button.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Enabled with the selected background only when both fields have text; otherwise
            // disabled with the default background.
            if (TextUtils.isEmpty(et_confirmPwd.getText())
                    || TextUtils.isEmpty(et_pwd.getText())) {
                tv_next.setEnabled(false);
                ButtonBgUtils.setDefaultBg(tv_next);
            } else {
                tv_next.setEnabled(true);
                ButtonBgUtils.setSelectBg(tv_next);
            }

        }
    }


}
