/*
 * Collects a name and either an ID-card number or a phone number, chosen by the code passed in
 * from AuthIdentityActivity, and submits them to userAuth. MyTextWatcher checks both fields after
 * every edit and enables the commit button only when they pass, so that button is the only check
 * before auth runs. On success it logs in again with the saved credentials to refresh MyApp.token,
 * MyApp.loginInfo and the stored "logininfo", and it opens AuthResultActivity with resultCode 0.
 * On error it opens AuthResultActivity with resultCode 1 and the code, so the failure screen can
 * word its message.
 */
package com.welreno.gongjiangyun.activity.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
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
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.view.MustNeedTextView;

import java.util.HashMap;
import java.util.Map;

public class AuthInfoEditActivity extends BaseActiviy {

    private MustNeedTextView tv_mobile;
    private EditText et_name,et_mobile;
    private TextView tv_commit;
    /**
     * code "1" means ID-card mode; any other value keeps phone mode. schoolName and authName are
     * only passed on to the result screen.
     */
    private String code,authName,schoolName;
    private int schoolId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_authinfoedit;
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

    @Override
    public void initView() {
        // Expects the extras that AuthIdentityActivity puts in its bundle; a missing bundle would
        // throw here.
        Bundle bundle = getIntent().getExtras();
        schoolId= bundle.getInt("schoolId");
        code = bundle.getString("code");
        authName = bundle.getString("authName");
        schoolName = bundle.getString("schoolName");
        setTitle("身份认证");

        tv_mobile = findViewById(R.id.tv_mobile);
        tv_commit= findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_name.addTextChangedListener(new MyTextWatcher());
        et_mobile.addTextChangedListener(new MyTextWatcher());
        // This runs before any typing, so the fields hold only what the layout gives them and the
        // button normally starts disabled. It always uses the mobile rule; the code-specific rule
        // applies from the first edit.
        if(!TextUtils.isEmpty(et_mobile.getText())&&!TextUtils.isEmpty(et_name.getText())&&
                (AccountValidatorUtil.isMobile(et_mobile.getText().toString()))){
            ButtonBgUtils.setSelectBg(tv_commit);
            tv_commit.setEnabled(true);
        }else {
            ButtonBgUtils.setDefaultBg(tv_commit);
            tv_commit.setEnabled(false);
        }
        // In ID-card mode the phone field is relabelled and switched to a text keyboard, so
        // letters can be typed as well as digits.
        if(TextUtils.equals("1",code)){
            tv_mobile.setText("身份证");
            et_mobile.setHint("请填写身份证号码");
            et_mobile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else {
            et_mobile.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_commit){
            // Drops repeated taps that ButtonUtils treats as too fast, so one tap cannot send two
            // auth requests.
            if(ButtonUtils.isFastDoubleClick()){
                return;
            }
            // The second field is passed as "mobile" even when it holds an ID number; auth sends
            // it under "phone" either way.
            auth(et_mobile.getText().toString(),et_name.getText().toString());
        }
    }

    private void auth(String mobile,String name){
        Map<String,Object> params = new HashMap<>();
        params.put("type",code);
        params.put("schoolId",schoolId);
        params.put("phone",mobile);
        params.put("name",name);
        // userId is sent only when a login is cached; otherwise the request goes without it.
        if(MyApp.loginInfo!=null){
            params.put("userId",MyApp.loginInfo.getUserId());
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .userAuth(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    @Override
                    protected void onSuccess( Object o) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("resultCode",0);
                        bundle.putString("schoolName",schoolName);
                        bundle.putString("authName",authName);
                        // login() is asynchronous, so the result screen opens without waiting for
                        // the new token to arrive.
                        login();
                        startActivity(AuthResultActivity.class,bundle);
                    }

                    @Override
                    public void onError( Throwable e) {
                        // Calls the base error handling first, then shows the failure screen; code
                        // is passed so an ID-card failure gets its own message.
                        super.onError(e);
                        Bundle bundle = new Bundle();
                        bundle.putInt("resultCode",1);
                        bundle.putString("code",code);
                        startActivity(AuthResultActivity.class,bundle);
                    }
                });
    }

    /**
     * Logs in again with the userName and password stored in SPUtils, with empty strings if either
     * is missing. It replaces the global token and loginInfo and stores the new info as JSON under
     * "logininfo" for later use.
     */
    private void login(){
        Map<String,Object> params = new HashMap<>();
        params.put("type",1);
        params.put("userName", SPUtils.get("userName",""));
        params.put("password", SPUtils.get("password",""));
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .login(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this,false) {
                    @Override
                    protected void onSuccess( LoginInfo loginInfo) {
                        MyApp.token = loginInfo.getToken();
                        MyApp.loginInfo = loginInfo;
                        SPUtils.put("logininfo",JSONObject.toJSON(loginInfo).toString());
                    }
                });
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(TextUtils.equals("1",code)){
                if(!TextUtils.isEmpty(et_mobile.getText())&&!TextUtils.isEmpty(et_name.getText())&&
                        (AccountValidatorUtil.isIDCard(et_mobile.getText().toString()))){
                    ButtonBgUtils.setSelectBg(tv_commit);
                    tv_commit.setEnabled(true);
                }else {
                    ButtonBgUtils.setDefaultBg(tv_commit);
                    tv_commit.setEnabled(false);
                }
            }else {
                if(!TextUtils.isEmpty(et_mobile.getText())&&!TextUtils.isEmpty(et_name.getText())&&
                        (AccountValidatorUtil.isMobile(et_mobile.getText().toString()))){
                    ButtonBgUtils.setSelectBg(tv_commit);
                    tv_commit.setEnabled(true);
                }else {
                    ButtonBgUtils.setDefaultBg(tv_commit);
                    tv_commit.setEnabled(false);
                }
            }
        }
    }

}
