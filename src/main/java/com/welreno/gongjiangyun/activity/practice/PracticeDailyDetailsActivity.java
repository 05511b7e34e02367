/*
 * Shows one submitted daily report, weekly report or summary read-only. initView reads the type
 * and a PracticeList.RecordsBean from the intent extras; the type picks the screen title and the
 * two field labels, and the record fills the content, harvest, time and address views. Both extras
 * are read without a fallback, so the caller must supply them.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PracticeList;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * @desc：实习模块 日志 周报 总结 详情
 */
public class PracticeDailyDetailsActivity extends BaseActiviy {


    private TextView tv_contentTitle;
    private TextView tv_content;
    private TextView tv_harvest;
    private int type = 1;
    private PracticeList.RecordsBean bean;
    private TextView tv_harvestTitle;
    private TextView tv_time;
    private TextView tv_address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_dailydetails;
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
        type = getIntent().getExtras().getInt("type");
        bean = (PracticeList.RecordsBean) getIntent().getExtras().getSerializable("entity");

        tv_contentTitle = (TextView) findViewById(R.id.tv_contentTitle);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_harvestTitle = (TextView) findViewById(R.id.tv_harvestTitle);
        tv_harvest = (TextView) findViewById(R.id.tv_harvest);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);


        // Type 1 keeps the labels from the layout and only sets the title; any type other than 1,
        // 2 or 3 leaves both the title and the labels untouched.
        if (type == 1) {
            setTitle("日报详情");
        } else if (type == 2) {
            setTitle("周报详情");
            tv_contentTitle.setText("本周实习标题");
            tv_harvestTitle.setText("本周实习收获");
        } else if (type == 3) {
            setTitle("总结详情");
            tv_contentTitle.setText("总结标题");
            tv_harvestTitle.setText("总结收获");
        }

        // The record's strings are shown as received, with no formatting of the create time.
        tv_harvest.setText(bean.getInternshipHarvest());
        tv_content.setText(bean.getInternshipContent());
        tv_time.setText(bean.getCreateTime());
        tv_address.setText(bean.getAddress());
    }
}
