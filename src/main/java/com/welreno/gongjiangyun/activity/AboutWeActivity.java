/*
 * Shows the about screen: a version label, two rows that open BridgeWebViewActivity with a "title"
 * and "url" extra, and a label that counts taps. The tap handler keeps the uptime of the last
 * COUNTS taps in a sliding array. When the oldest of five taps falls within DURATION of now, it
 * shows a toast and empties the array.
 */
package com.welreno.gongjiangyun.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.AppUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 关于我们
 */
public class AboutWeActivity extends BaseActiviy {
    private TextView tv_version,tv_debug;
    private int COUNTS=5;//点击次数
    /**
     * Uptime in milliseconds of the last COUNTS taps, oldest at index 0. Slots stay 0 until five
     * taps have been made.
     */
    private long[] mHits=new long[COUNTS];//连续点击事件 开启调试模式
    /**
     * Length of the tap window in milliseconds, compared against SystemClock.uptimeMillis().
     */
    private long DURATION=2000l;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutwe;
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        tv_version=(TextView)findViewById(R.id.tv_version);
        tv_version.setText("Version "+ AppUtils.getVersionName(this));
        tv_debug=(TextView)findViewById(R.id.tv_debug);
        tv_debug.setOnClickListener(this);
        findViewById(R.id.rl_yhxy).setOnClickListener(this);
        findViewById(R.id.rl_ystk).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle b;
        switch (v.getId()){
            case R.id.rl_yhxy://用户协议
                b= new Bundle();
                b.putString("title","用户协议");
                b.putString("url","https://sit.portal.example/static/user_agreement/index.html?id=25");
                startActivity(BridgeWebViewActivity.class,b);
                break;
            case R.id.rl_ystk://隐私政策
                b= new Bundle();
                b.putString("title","隐私政策");
                b.putString("url","https://sit.portal.example/static/user_agreement/index.html?id=24");
                startActivity(BridgeWebViewActivity.class,b);
                break;
            case R.id.tv_debug://连续点击开启调试模式
                System.arraycopy(mHits,1,mHits,0,mHits.length-1);//实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
                mHits[mHits.length-1]= SystemClock.uptimeMillis();
                // Example: taps at uptime 1000, 1300, 1600, 1900 and 2200 leave mHits[0]=1000, and
                // 2200-2000=200, so 1000>=200 passes. With fewer than five taps mHits[0] is still
                // 0, which fails once uptime is past 2000.
                if (mHits[0] >= (SystemClock.uptimeMillis()-DURATION)) {//当5次点击间隔时间小于2s时
                    ToastUtil.toastShortMessage("连续点击5次打开调试模式");
                    // A fresh zeroed array means the next tap cannot pass straight away; five new
                    // taps are needed again.
                    mHits=new long[COUNTS];
                }
                break;
        }
    }

    /**
     * This screen has no MVP layer, so the presenter, model and view factories all return null.
     */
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
}
