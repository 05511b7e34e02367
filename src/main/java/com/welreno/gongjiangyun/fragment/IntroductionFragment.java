/*
 * Shows a course's HTML introduction in an X5 web view and sizes the view to the page's rendered
 * height. Two activity-scoped ViewModels feed it: a change to either the course details or the
 * column course details calls load, which wraps the text with getWebHtml and loads it. When the
 * page finishes, injected JavaScript reports the body height back through the App bridge to
 * resize. resize then posts a layout change through the Handler.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.CourseDetails;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ColumnCourseViewModel;
import com.welreno.gongjiangyun.utils.CourseViewModel;
import com.welreno.gongjiangyun.utils.webview.X5webView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能描述: 课程介绍界面
 */
public class IntroductionFragment extends BaseMvpFragment {
    private X5webView webDetails;
    private CourseViewModel courseViewModel;
    private ColumnCourseViewModel columnCourseViewModel;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; resize relies
     * on this to apply layout changes there rather than on the JavaScript bridge thread.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduce, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to getActivity() shares one CourseViewModel with anything else in the same
        // activity, so data set elsewhere reaches this fragment.
        courseViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(CourseViewModel.class);
        // With the fragment as lifecycle owner, LiveData delivers only once the fragment is
        // started, which is after onCreateView has assigned webDetails.
        courseViewModel.getCourseModel().observe(this, new Observer<CourseDetails>() {
            @Override
            public void onChanged(CourseDetails courseDetails) {
                load(courseDetails.getCourseDetails());
            }
        });
        columnCourseViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(ColumnCourseViewModel.class);
        columnCourseViewModel.getCourseModel().observe(this, new Observer<ColumnCourseDetails>() {
            @Override
            public void onChanged(ColumnCourseDetails columnCourseDetails) {
                load(columnCourseDetails.getDetail());
            }
        });
    }

    private void initView(View view) {
        webDetails = (X5webView) view.findViewById(R.id.webDetails);
    }

    private void load(String details) {
        // A new client is installed on every load, so each newly loaded page triggers its own
        // height report.
        webDetails.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Passes the body height in CSS pixels to the bridge registered as App below,
                // which calls resize(float).
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
        });
        WebSettings settings = webDetails.getSettings();
        settings.setTextZoom(100);//设置文字大小保持不变
        // Exposes this fragment to page scripts under the name App; only methods marked
        // @JavascriptInterface, such as resize, can be called.
        webDetails.addJavascriptInterface(this, "App");
        // A null base URL and null history URL load the wrapped string directly as UTF-8 HTML.
        webDetails.loadDataWithBaseURL(null, getWebHtml(details), "text/html", "UTF-8", null);
    }

    @JavascriptInterface
    public void resize(float height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips a zero height, and skips when the fragment is detached, since
                // getResources() throws when the fragment is not attached.
                if (height == 0 || !isAdded()) return;
                // Converts CSS pixels to device pixels and adds 500; for example, height 300 at
                // density 3.0 gives 300 × 3 + 500 = 1400 px tall, at the full screen width.
                webDetails.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density) + 500));
            }
        });
    }

    public String getWebHtml(String content) {
        // Disables user zoom, removes default margins, limits images to the screen width and adds
        // 10px side margins; the content is inserted as is, so a null string would render as the
        // text "null".
        String sb = "<!doctype html> <html lang=\"en\"><head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title></title>\n" +
                "</head><style>*{margin:0;padding:0;}img{max-width: 100%; width:auto; height:auto;}body{font-size:'12px';margin:0 10px}</style></head><body>" +
                content +
                "</body></html>";
        return sb;
    }

    @Override
    protected void loadData() {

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
