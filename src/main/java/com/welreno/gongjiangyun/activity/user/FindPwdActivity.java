/*
 * First step of password recovery. The next button is enabled only while the mobile field passes
 * AccountValidatorUtil.isMobile, and tapping it passes the number as "mobile" to VerCodeActivity.
 * The code-not-received link goes to IdCardVerActivity instead. Both paths finish this screen.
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
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.AccountValidatorUtil;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

public class FindPwdActivity extends BaseActiviy {

    private TextView tv_next;
    private EditText et_mobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_findpwd;
    }

    @Override
    public void initView() {
        et_mobile = findViewById(R.id.et_mobile);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        findViewById(R.id.tv_CodeNotReceived).setOnClickListener(this);
        // The check runs once before the watcher is attached, so the button state matches whatever
        // text the field holds at startup.
        if (TextUtils.isEmpty(et_mobile.getText()) || !AccountValidatorUtil.isMobile(et_mobile.getText().toString())) {
            tv_next.setEnabled(false);
            ButtonBgUtils.setDefaultBg(tv_next);
        } else {
            tv_next.setEnabled(true);
            ButtonBgUtils.setSelectBg(tv_next);
        }
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is the mobile field's own text, and an empty or invalid number keeps next
                // disabled with the default background.
                if (TextUtils.isEmpty(s)||!AccountValidatorUtil.isMobile(s.toString())) {
                    tv_next.setEnabled(false);
                    ButtonBgUtils.setDefaultBg(tv_next);
                } else {
                    tv_next.setEnabled(true);
                    ButtonBgUtils.setSelectBg(tv_next);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                // The next screen reads the number under the key "mobile".
                bundle.putString("mobile", et_mobile.getText().toString());
                startActivity(VerCodeActivity.class, bundle);
                finish();
                break;
            case R.id.tv_CodeNotReceived://收不到验证码？
                startActivity(IdCardVerActivity.class);
                finish();
                break;
        }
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
}
