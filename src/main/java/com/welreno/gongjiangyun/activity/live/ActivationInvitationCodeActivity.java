/*
 * Lets the user enter an invitation code and submit it, together with the value stored under
 * "userName", to the activate endpoint. The result is shown on ActivationResultActivity. Success
 * sends type 1 with the group id and a message naming the group; failure sends type 2 with the
 * error message. The confirm button is enabled only while the code field holds text. initView sets
 * that state once, and MyTextWatcher keeps it in step with each edit. The screen has no presenter,
 * view or model and calls the network layer directly.
 */
package com.welreno.gongjiangyun.activity.live;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ActivateResult;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivationInvitationCodeActivity extends BaseActiviy {

    private EditText et_invitationCode;
    private TextView tv_confirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_avtivationinviationcode;
    }

    @Override
    public void initView() {
        setTitle("激活邀请码");

        et_invitationCode = (EditText) findViewById(R.id.et_invitationCode);
        et_invitationCode.addTextChangedListener(new MyTextWatcher());
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // The watcher fires only on later edits, so the button's starting state is set here from
        // whatever the field already holds.
        if (!TextUtils.isEmpty(et_invitationCode.getText())) {
            tv_confirm.setEnabled(true);
            ButtonBgUtils.setSelectBg(tv_confirm);
        } else {
            tv_confirm.setEnabled(false);
            ButtonBgUtils.setDefaultBg(tv_confirm);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_confirm) {
            Map<String, Object> map = new HashMap<>();
            // The code is sent exactly as typed, without trimming. SPUtils falls back to an empty
            // string when nothing is stored under "userName".
            map.put("code", et_invitationCode.getText().toString());
            map.put("actiPhone", SPUtils.get("userName", ""));
            activate(map);
        }
    }

    /**
     * Runs the same enable/disable rule as initView after every edit. Clearing the field disables
     * the button again and restores its default background.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(et_invitationCode.getText())) {
                tv_confirm.setEnabled(true);
                ButtonBgUtils.setSelectBg(tv_confirm);
            } else {
                tv_confirm.setEnabled(false);
                ButtonBgUtils.setDefaultBg(tv_confirm);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }


    /**
     * Builds the activate request with the app's schedulers and result handling, then routes both
     * outcomes to ActivationResultActivity. This screen stays open underneath, so the result
     * screen can close it on success or simply return to it on failure.
     */
    private void activate(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .activate(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ActivateResult>(this, true) {
                    @Override
                    protected void onSuccess(ActivateResult activateResult) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("groupId", activateResult.getGroupId());
                        // The group name is wrapped in Chinese quotation marks; a group named X
                        // gives 您已成功加入”X“学习组.
                        bundle.putString("message", "您已成功加入”" + activateResult.getGroupName() + "“学习组");
                        startActivity(ActivationResultActivity.class, bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The text shown on the result screen is the throwable's message, which
                        // can be null.
                        String message = e.getMessage();
                        LogUtil.e("activation", message);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("message", message);
                        startActivity(ActivationResultActivity.class, bundle);
                        // Base completion handling runs here instead of the base onError, so the
                        // base class's own error handling is not triggered for this request.
                        super.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * This screen uses no presenter, view or model, so all three factory methods return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
