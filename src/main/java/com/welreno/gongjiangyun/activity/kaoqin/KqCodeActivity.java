/*
 * Shows an attendance record's name, date and sponsor from the intent extras, together with a QR
 * code built from the record. The code's content is a JSON object with the record id, name,
 * sponsor and a fixed type of "kaoqin". The check date is shown as text but is not put into the
 * code.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqCreateDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.CodeCreator;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.google.zxing.WriterException;

public class KqCodeActivity extends BaseActiviy {

    private ImageView iv_qrcode;
    private TextView tv_name,tv_checkDate,tv_sponsor;
    private String name;
    private String sponsor;
    private String checkDate;
    private int id;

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
    public int getLayoutId() {
        return R.layout.activity_kq_code;
    }

    @Override
    public void initView() {
        setTitle("考勤二维码");
        // The intent must carry extras. A missing "id" reads as 0, the default of Bundle.getInt.
        name=getIntent().getExtras().getString("name");
        sponsor=getIntent().getExtras().getString("sponsor");
        checkDate=getIntent().getExtras().getString("checkDate");
        id=getIntent().getExtras().getInt("id");
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_name=findViewById(R.id.tv_name);
        tv_sponsor=findViewById(R.id.tv_sponsor);
        tv_checkDate=findViewById(R.id.tv_checkDate);
        iv_qrcode = findViewById(R.id.iv_qrcode);

        tv_name.setText(name);
        tv_checkDate.setText(checkDate);
        tv_sponsor.setText(sponsor);

        //生成二维码
        KqCreateDetails kqDetails=new KqCreateDetails();
        kqDetails.setId(id);
        kqDetails.setName(name);
        kqDetails.setSponsor(sponsor);
        // This fixed type value is written into every code produced by this screen.
        kqDetails.setType("kaoqin");
        // The record is serialized to JSON here, and that JSON becomes the QR code's content.
        String codeContent= GsonUtils.toJsonFilterNullField(kqDetails);
        Bitmap bitmap;
        try {
            bitmap= CodeCreator.createQRCode(codeContent);
            iv_qrcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
