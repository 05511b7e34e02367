/*
 * Shows the result of an identity submission, chosen by the resultCode extra: 0 is success and any
 * other value is failure. After success the button clears every activity through ActivityManager
 * and starts LoginActivity, so the user signs in with the refreshed identity. After failure the
 * button simply finishes, going back to the screen below. The back key's release is consumed, so
 * the button is the way off this screen.
 */
package com.welreno.gongjiangyun.activity.auth;

import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

public class AuthResultActivity extends BaseActiviy {

    private ImageView iv_result;
    private TextView tv_result,tv_btn,tv_resultDesc;
    private int resultCode;
    private String authName,schoolName,code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authresult;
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
        showTitle(false);
        resultCode = getIntent().getExtras().getInt("resultCode");
        authName = getIntent().getExtras().getString("authName");
        schoolName = getIntent().getExtras().getString("schoolName");
        code = getIntent().getExtras().getString("code");

        iv_result = findViewById(R.id.iv_result);
        tv_result = findViewById(R.id.tv_result);
        tv_btn = findViewById(R.id.tv_btn);
        tv_resultDesc = findViewById(R.id.tv_resultdesc);

        tv_btn.setOnClickListener(this);


        // schoolName and authName are only sent by the success path, so they are read only in this
        // branch.
        if(resultCode == 0){//成功
            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_sucess));
            tv_result.setText("认证成功");
            tv_btn.setText("重新登录");
            // The text is built as HTML so the grey line and the green "school-identity" line can
            // have different colours.
            String str = "<br><font color=#999999>恭喜您完成大大工匠身份认证，您认证的身份为 </font><br/><font color=#52C41A>"+schoolName+"-"+authName+"</font>";
            tv_resultDesc.setText(Html.fromHtml(str));
            // The second colour is the first one at half alpha (0x80); the failure branch does the
            // same with amber.
            ButtonBgUtils.setBg(tv_btn,50,0xff52c41a,0x8052C41A);
        }else {//失败
            // Only an ID-card failure gets a description; for other codes the description view
            // keeps what the layout sets.
            if(TextUtils.equals(code,"1")){
                String str = "<br><font color=#999999>请您核实姓名和身份证号码是否输入正确 </font><br/>姓名或身份证号码错误";
                tv_resultDesc.setText(Html.fromHtml(str));
            }
            iv_result.setImageDrawable(getResources().getDrawable(R.mipmap.icon_result_fail));
            tv_result.setText("认证失败");
            tv_btn.setText("重新认证");
            ButtonBgUtils.setBg(tv_btn,50,0xFFFFBC05,0x80FFBC05);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_btn){
            if(resultCode == 0){//成功
                // Clears the back stack first, so LoginActivity becomes the only screen left.
                ActivityManager.getInstance().finishAllActivity();
                startActivity(LoginActivity.class);
            }else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode,  KeyEvent event) {
        // 4 is the Android back key and action 1 is key release. Returning true consumes the
        // release, so the framework never runs its back handling.
        if (keyCode == 4) {
            if (event.getAction() == 1) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
