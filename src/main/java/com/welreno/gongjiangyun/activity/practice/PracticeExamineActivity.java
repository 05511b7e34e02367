/*
 * Displays the enterprise name taken from the intent extras, with the base title bar hidden. Both
 * of its controls only finish the activity, so the user returns to whichever screen started it. No
 * data is loaded or sent.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;

/**
 * Shows the enterprise name passed in the extras; both buttons close the screen.
 */
public class PracticeExamineActivity extends BaseActiviy {


    private TextView btn_back;//返回
    private String enterpriseName;
    private TextView tv_companyName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_examine;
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
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void initView() {
        // With the base title bar hidden, btn_back and tv_close from this layout are the screen's
        // own ways out.
        showTitle(false);
        btn_back = (TextView) findViewById(R.id.btn_back);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        ButtonBgUtils.setCardBg(btn_back, 4, 0xFF3272FA, 0x803272FA);
        // The extras bundle must be present; a missing "enterpriseName" key gives null, so the
        // name view shows no text.
        enterpriseName = getIntent().getExtras().getString("enterpriseName");
        tv_companyName.setText(enterpriseName);
        btn_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
