/*
 * Shows one practical-training task and lets the student submit work or open the submission
 * history. initView reads taskId and type and sets labels by type. onResume calls getData on every
 * return, so the details and submitted count are fetched again after visiting other screens. The
 * fetched PracticalTaskDetails is kept in bean, which the click handler needs for the task id. The
 * HTML description is rendered in a WebView whose page reports its height through a JavaScript
 * interface named App, and resize applies that height to the WebView.
 */
package com.welreno.gongjiangyun.activity.practicaltraining;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PracticalTaskDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class PracticalTrainingDetailsActivity extends BaseActiviy {

    private TextView tv_name, tv_time, tv_result, tv_teacherName, tv_commitCount, tv_type, tv_theme;
    private int taskId;
    /**
     * Null until the first response arrives; onClick ignores taps while it is null.
     */
    private PracticalTaskDetails bean;
    private WebView webDetails;
    /**
     * Created with the activity and bound to the looper of that thread; resize posts its layout
     * change through it.
     */
    private Handler handler = new Handler();
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practicaltrainingdetails;
    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_result = findViewById(R.id.tv_result);
        tv_teacherName = findViewById(R.id.tv_teacherName);
        webDetails = findViewById(R.id.webView);
        tv_commitCount = findViewById(R.id.tv_commitCount);
        taskId = getIntent().getExtras().getInt("taskId");
        type = getIntent().getExtras().getInt("type");
        tv_type = findViewById(R.id.tv_type);
        tv_theme = findViewById(R.id.tv_theme);
        setRigthText("提交记录", 0xffff1717);
        findViewById(R.id.tv_commitTask).setOnClickListener(this);
        // Type 1 gets the course label, colour and background. Every other type gets the project
        // label, and the theme row is hidden.
        if (type == 1) {
            tv_type.setText("实训课程");
            setTitle("实训课程");
            tv_type.setTextColor(0xff1677ff);
            tv_type.setBackground(getResources().getDrawable(R.drawable.label_course));
        } else {
            tv_type.setText("实训项目");
            tv_theme.setVisibility(View.GONE);
            setTitle("实训项目");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, not just the first, so returning from the submit screen
        // refreshes the submitted count.
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both targets need the task id taken from bean, so taps before the first response do
        // nothing.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_commitTask:
                // 跳转提交任务页
                Bundle bundle = new Bundle();
                bundle.putInt("taskId", bean.getTaskId());
                bundle.putInt("type", type);
                startActivity(PracticalTrainingTaskActivity.class, bundle);
                break;
            case R.id.tv_rightText:
                // 提交记录
                Bundle bundle1 = new Bundle();
                bundle1.putInt("taskId", bean.getTaskId());
                bundle1.putInt("type", type);
                startActivity(PracticalTrainingCommitListActivity.class, bundle1);
                break;
        }

    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("type", type);
        map.put("studentId", MyApp.loginInfo.getStudentId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getpracticeTaskDetails(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PracticalTaskDetails>(this, true) {
                    @Override
                    protected void onSuccess(PracticalTaskDetails top) {
                        bean = top;
                        bindView(bean);
                    }
                });
    }

    private void bindView(PracticalTaskDetails bean) {
        tv_name.setText(bean.getName());
        tv_time.setText("负责老师：" + bean.getTeacherName());
        // tv_time first receives the teacher line. For type 2 it is overwritten with the project
        // period and the teacher moves to tv_teacherName; otherwise tv_teacherName shows the
        // lesson count.
        if (type == 2) {
            tv_time.setText("项目周期：" + bean.getStartTime() + "-" + bean.getEndTime());
            tv_teacherName.setText("指导老师：" + bean.getTeacherName());
        } else {
            tv_teacherName.setText("课程节数：" + bean.getCountNum() + "节课");
        }
        tv_result.setText(bean.getResult());
        // Set for every type, though the row is hidden unless type is 1.
        tv_theme.setText("课程主题：" + bean.getTheme());
        // Runs on every fetch, so the WebView is reconfigured and reloaded on each resume.
        load(bean.getDescription());
        tv_commitCount.setText("已提交：" + bean.getTaskContentCount() + "份");
    }


    private void load(String summary) {
        // 页面加载完成后按内容高度调整WebView
        webDetails.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page finishes, the script passes the body height in CSS pixels to the
                // resize method below.
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
        });

        // 字体缩放固定为100%
        webDetails.getSettings().setTextZoom(100);

        //添加js交互接口类
        webDetails.addJavascriptInterface(this, "App");

        //加载字符串内容
        webDetails.loadDataWithBaseURL(null, getWebHtml(summary), "text/html",
                "UTF-8", null);

    }


    /**
     * Wraps summary, inserted as is, in the body of a minimal page. Its style removes default
     * margins, caps images at screen width, sets 10px side margins and fixes the viewport scale.
     */
    public String getWebHtml(String summary) {
        String s = "<!doctype html> <html lang=\"en\"><head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title></title>\n" +
                "</head><style>*{margin:0;padding:0;}img{max-width: 100%; width:auto; height:auto;}body{font-size:'12px';margin:0 10px}</style></head><body>" + summary + "</body></html>";
        return s;
    }

    /**
     * 定义js的接口方法
     */
    @JavascriptInterface
    public void resize(final float height) {
        // The view change is posted to the handler's thread rather than run on the thread that
        // calls this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Width is the full screen width. For example, a height of 300 at density 2.0
                // gives 300 × 2.0 + 200 = 800 pixels; the extra 200 is added after scaling.
                webDetails.setLayoutParams(new LinearLayout.LayoutParams(getResources()
                        .getDisplayMetrics().widthPixels, (int) (height
                        * getResources().getDisplayMetrics().density)+200));
            }
        });
    }


    /**
     * This factory and the two below it return null; data is fetched directly in getData.
     */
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
