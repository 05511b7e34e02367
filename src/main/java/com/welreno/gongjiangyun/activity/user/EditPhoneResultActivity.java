/*
 * Shows the result of a phone-number change, chosen by the "type" extra. Type 1 gives the success
 * icon, a green re-login button and an HTML tip with the new number. Any other value gives the
 * failure icon, an orange retry button, a red "close" text at the top right and a tip saying the
 * number is already registered. On success the button clears cached login data, closes the
 * activity stack and opens LoginActivity. On failure it reopens EditPhoneActivity.
 */
package com.welreno.gongjiangyun.activity.user;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.SPUtils;

public class EditPhoneResultActivity extends BaseActiviy {
    private TextView tv_tips, tv_btn, tv_result;
    private String phone;
    private ImageView iv_result;
    /**
     * Defaults to 1 but is always overwritten in initView. Any value other than 1 selects the
     * failure layout and the failure button action.
     */
    private int result = 1;

    @Override
    public void initView() {
        hideBack();
        // If the key is absent, getInt returns 0, which leads to the failure branch.
        result = getIntent().getExtras().getInt("type");
        phone = getIntent().getExtras().getString("phone");

        setTitle("更换手机号码");
        tv_tips = findViewById(R.id.tv_tips);
        tv_btn = findViewById(R.id.tv_btn);
        iv_result = findViewById(R.id.iv_result);
        tv_result = findViewById(R.id.tv_result);

        // The top-right view gets its click listener in both cases, but it is only given text in
        // the failure branch.
        View view = findViewById(R.id.tv_rightText);
        view.setOnClickListener(this);

        String tips;
        if (result == 1) {
            hideBack();
            tips = "<font color=#999999>更换手机号成功，下次登录可使用更换的手机号：" +
                    " </font><font color=#222222>" + phone + "</font>";

            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_sucess));
            // The second colour is the same green as the first with alpha 0x80, that is, about
            // half opacity.
            ButtonBgUtils.setBg(tv_btn, 4, 0xFF52C41A, 0x8052C41A);
            tv_btn.setText("重新登录");
            tv_result.setText("更换成功");
        } else {
            setRigthText("关闭", 0xFFFF1717);

            tips = "<font color=#999999>手机号：" +
                    " </font><font color=#222222>" + phone + "</font>" +
                    "<font color=#999999>" + "  已被注册使用，请确认手机号是否输入错误" + "</font>";
            // The button uses the same two-colour pattern in orange: opaque, then alpha 0x80.
            ButtonBgUtils.setBg(tv_btn, 4, 0xFFFFA940, 0x80FFA940);

            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_fail));
            tv_btn.setText("重新更换");
            tv_result.setText("更换失败");
        }

        // Html.fromHtml applies the font tags, so the number stands out in #222222 against the
        // #999999 surrounding text.
        tv_tips.setText(Html.fromHtml(tips));

        tv_btn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editphoneresult;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_btn:
                // On success this removes the cached home keys, the saved login info and the
                // password, and clears MyApp.loginInfo. It then closes MainActivity and every
                // tracked activity before opening LoginActivity, so the user has to sign in again.
                if (result == 1) {
                    SPUtils.remove(EditPhoneResultActivity.this,"homecourse");
                    SPUtils.remove(EditPhoneResultActivity.this,"homebanner");
                    SPUtils.remove(EditPhoneResultActivity.this,"hometab");
                    SPUtils.remove(this, "logininfo");
                    SPUtils.remove(this, "password");
                    MyApp.loginInfo = null;
                    finish();
                    ActivityManager.getInstance().finishActivity(MainActivity.class);
                    ActivityManager.getInstance().finishAllActivity();
                    startActivity(LoginActivity.class);
                } else {
                    // On failure it opens a fresh EditPhoneActivity and closes this screen.
                    startActivity(EditPhoneActivity.class);
                    finish();
                }
                break;
            case R.id.tv_rightText:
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
