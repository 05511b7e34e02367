/*
 * Shows a confirmation of an attendance session: the name and sponsor come from the launch extras,
 * and the time is the device's current time when the screen opens, formatted as "yyyy-MM-dd
 * HH:mm". The title bar is hidden, and the close button only finishes the activity.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.DateUtils;

import java.util.Date;

public class KqResultActivity extends BaseActiviy {
    private String name,sponsor;
    private TextView tv_name,tv_sponsor,tv_time;
    @Override
    public void initView() {
        showTitle(false);
        name = getIntent().getExtras().getString("name");
        sponsor = getIntent().getExtras().getString("sponsor");
        findViewById(R.id.kq_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_sponsor = findViewById(R.id.tv_sponsor);
        tv_time = findViewById(R.id.tv_time);
        // The time is taken when the screen opens rather than passed in, so it shows when this
        // result appeared.
        tv_time.setText(DateUtils.getStrTime(new Date().getTime(),"yyyy-MM-dd HH:mm"));
        tv_sponsor.setText(sponsor);
        tv_name.setText(name);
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
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_result;
    }
}
