/*
 * Shows the logged-in user's card: the avatar, name and school name read from MyApp.loginInfo, and
 * a QR code built from a small JSON map. initView does all the work once, when the screen is
 * built. The model, presenter and view factory hooks return null, since the screen makes no
 * requests of its own.
 */
package com.welreno.gongjiangyun.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.CodeCreator;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 云码通：当前用户的二维码
 */
public class QRCodeActivity extends BaseActiviy {

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initView() {
        setTitle("云码通");
        LoginInfo loginInfo = MyApp.loginInfo;
        ImageView iv_head = findViewById(R.id.iv_head);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_schoolName = findViewById(R.id.tv_schoolName);
        ImageView iv_qrcode = findViewById(R.id.iv_qrcode);
        GlideUtils.loadCircleImg(loginInfo.getHeadImg(), iv_head);
        tv_name.setText(loginInfo.getName());
        tv_schoolName.setText(loginInfo.getSchoolName());
        //生成二维码，格式同其他扫码内容(JSON + type)
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", "yimatong");
        content.put("userId", loginInfo.getUserId());
        content.put("name", loginInfo.getName());
        try {
            iv_qrcode.setImageBitmap(CodeCreator.createQRCode(GsonUtils.toJsonFilterNullField(content)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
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
}
