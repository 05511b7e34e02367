/*
 * Settings screen. On open it shows the computed cache size, then routes row clicks to the about
 * page, a feedback web page, a cache-clearing dialog or a logout dialog. Each dialog is created
 * the first time it is needed and reused afterwards. Its texts and click listener are set again on
 * every show, so the listener always belongs to the latest show. Clearing wipes the internal
 * cache, files and shared preferences, then recomputes the label. Logging out drops the saved keys
 * and MyApp.loginInfo, closes the activity stack and opens LoginActivity.
 */
package com.welreno.gongjiangyun.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.DataCleanManager;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;

/**
 * app设置
 */
public class AppSetActivity extends BaseActiviy {
    private TextView  tv_cacheSize;
    /**
     * Created lazily in the show methods and kept for the life of the activity, so repeated clicks
     * reuse one instance each.
     */
    private TwoBtnDiaolog cacheDialog,exitDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        setTitle("APP设置");
        tv_cacheSize=(TextView)findViewById(R.id.tv_cacheSize);
        findViewById(R.id.rl_aboutwe).setOnClickListener(this);
        findViewById(R.id.rl_cleanCache).setOnClickListener(this);
        findViewById(R.id.rl_talk).setOnClickListener(this);
        // The size computation can throw. If it does, the trace is printed and the label keeps its
        // layout text.
        try {
            String size= DataCleanManager.getTotalCacheSize(this);
            tv_cacheSize.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.rl_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the feedback case fills this bundle.
        Bundle b;
        switch (v.getId()){
            case R.id.rl_aboutwe://关于我们
                startActivity(AboutWeActivity.class);
                break;
            case R.id.rl_cleanCache://清除缓存
                showCleanCacheDialog();
                break;
            case R.id.rl_talk://吐个嘈
                 b= new Bundle();
                b.putString("title","吐个嘈");
                b.putString("url","https://support.qq.com/product/YOUR_PRODUCT_ID");
                // Opened in WebViewActivity, not BridgeWebViewActivity, so this page gets no
                // bridge.
                startActivity(WebViewActivity.class, b);
                break;
            case R.id.rl_exit://退出
                showExitDialog();
                break;
        }
    }
    //清理缓存Dialog
    private void showCleanCacheDialog(){
        // Reused on later clicks; only the first click constructs it.
        if (cacheDialog==null){
            cacheDialog=new TwoBtnDiaolog(this);
        }
        cacheDialog.show();
        cacheDialog.getTv_title().setText("清理缓存");
        cacheDialog.getTv_message().setText("确认要清除缓存。");
        cacheDialog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        cacheDialog.getTv_leftBtn().setText("取消");
        // Both buttons use the same dark grey, because cancelling and confirming carry equal
        // weight here.
        cacheDialog.getTv_leftBtn().setTextColor(0xff222222);
        cacheDialog.getTv_rightBtn().setText("确定");
        cacheDialog.getTv_rightBtn().setTextColor(0xff222222);
        // A new listener replaces the previous one each time the dialog is shown.
        cacheDialog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                cacheDialog.dismiss();
            }

            @Override
            public void rightClick() {
                // Three stores are wiped in turn: the internal cache, the app's files and the
                // shared preferences.
                DataCleanManager.cleanInternalCache(AppSetActivity.this);
                DataCleanManager.cleanFiles(AppSetActivity.this);
                DataCleanManager.cleanSharedPreference(AppSetActivity.this);
                try {
                    // The label gets the recomputed size unless this call throws, in which case
                    // it keeps the old value.
                    String size= DataCleanManager.getTotalCacheSize(AppSetActivity.this);
                    tv_cacheSize.setText(size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheDialog.dismiss();
            }
        });
    }
    //退出Dialog
    private void showExitDialog(){
        // Same lazy, reused pattern as the cache dialog.
        if (exitDialog==null){
            exitDialog=new TwoBtnDiaolog(this);
        }
        exitDialog.show();
        // The logout dialog has no title; only the message and the two buttons show.
        exitDialog.getTv_title().setVisibility(View.GONE);
        exitDialog.getTv_message().setText("退出后你将接受不到新的消息，确定要退出？");
        exitDialog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        exitDialog.getTv_leftBtn().setText("取消");
        exitDialog.getTv_leftBtn().setTextColor(0xff999999);
        exitDialog.getTv_rightBtn().setText("退出");
        // The confirm button is red and the cancel button grey, unlike the neutral cache dialog.
        exitDialog.getTv_rightBtn().setTextColor(0xffff1717);
        exitDialog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void rightClick() {
                // The dialog is dismissed first, while its owning activity is still alive, before
                // finish() runs below.
                exitDialog.dismiss();
                // These keys hold cached home-page data ("homecourse", "homebanner", "hometab")
                // and the saved login ("logininfo", "password").
                SPUtils.remove(AppSetActivity.this,"homecourse");
                SPUtils.remove(AppSetActivity.this,"homebanner");
                SPUtils.remove(AppSetActivity.this,"hometab");
                SPUtils.remove(AppSetActivity.this,"logininfo");
                SPUtils.remove(AppSetActivity.this, "password");
                // Clears the in-memory login alongside the stored one.
                MyApp.loginInfo=null;
                finish();
                // MainActivity is closed by class first, then every activity the manager tracks,
                // so none survives behind the login screen.
                ActivityManager.getInstance().finishActivity(MainActivity.class);
                ActivityManager.getInstance().finishAllActivity();
                // Launched from this already-finishing activity; the new login screen becomes the
                // only task content.
                startActivity(LoginActivity.class);
            }
        });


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
}
