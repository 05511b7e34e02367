/*
 * Recovers an account by real name and ID card number. The verify button is enabled only while
 * both fields hold text. Tapping it sends the name as "userName" and the card number as "IdCard"
 * to findMobileByIDCrad. On success the returned data's text form is passed as "mobile", together
 * with type 2, to SetPwdActivity, and this screen finishes. The login link returns to
 * LoginActivity.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

import java.util.HashMap;
import java.util.Map;

public class IdCardVerActivity extends BaseActiviy {
    private EditText et_idCard;
    private EditText et_name;
    private TextView tv_ver;

    @Override
    public void initView() {
        setTitle("身份确认");
        findViewById(R.id.tv_login).setOnClickListener(this);
        et_idCard = findViewById(R.id.et_idCard);
        et_name = findViewById(R.id.et_name);
        tv_ver = findViewById(R.id.tv_ver);
        tv_ver.setOnClickListener(this);
        // Verify starts with the default background until an edit triggers one of the watchers.
        ButtonBgUtils.setDefaultBg(tv_ver);

        // This watcher and the one on et_name have the same body, and each checks both fields.
        // Editing either field therefore updates the button from the current state of both.
        et_idCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_idCard.getText()) || TextUtils.isEmpty(et_name.getText())) {
                    tv_ver.setEnabled(false);
                    ButtonBgUtils.setDefaultBg(tv_ver);
                } else {
                    tv_ver.setEnabled(true);
                    ButtonBgUtils.setSelectBg(tv_ver);
                }
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_idCard.getText()) || TextUtils.isEmpty(et_name.getText())) {
                    tv_ver.setEnabled(false);
                    ButtonBgUtils.setDefaultBg(tv_ver);
                } else {
                    tv_ver.setEnabled(true);
                    ButtonBgUtils.setSelectBg(tv_ver);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.tv_ver:
                // The "userName" key carries the typed name, not a phone number.
                Map<String, Object> map = new HashMap<>();
                map.put("userName", et_name.getText().toString());
                map.put("IdCard", et_idCard.getText().toString());
                findMobile(map);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcardver;
    }

    private void findMobile(Map<String, Object> map) {
        // The request is sent as soon as verify is tapped. The button's enabled state is the only
        // input check.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).findMobileByIDCrad(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object data) {
                        // The server result is used as the phone number through its toString()
                        // form.
                        String str = data.toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", str);
                        bundle.putInt("type", 2);
                        startActivity(SetPwdActivity.class, bundle);
                        finish();
                    }
                });
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
