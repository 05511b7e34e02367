/*
 * Shows an HTML snippet passed in the "details" argument inside an X5 web view and then resizes
 * the view to fit the rendered content. onCreateView inflates the layout and calls initView, which
 * hands the argument to load. load installs a page client, registers this fragment as the "App"
 * JavaScript bridge and loads the page that getWebHtml builds. When the page finishes, a script
 * measures the body and calls back into resize, which posts the layout change through the
 * fragment's handler. The model, presenter and view factories return null, so no MVP layer is
 * attached.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ColumnCourseViewModel;
import com.welreno.gongjiangyun.utils.CourseViewModel;
import com.welreno.gongjiangyun.utils.webview.X5webView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OfflineIntroductionFragment extends BaseMvpFragment {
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

    private TextView tv_title, tv_classHour, tv_studyCount, tv_time;
    private X5webView webDetails;
    private ColumnCourseViewModel columnCourseViewModel;
    private CourseViewModel courseViewModel;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; resize uses
     * it because bridge calls from the page may arrive on another thread than the one that owns
     * the views.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offlineintroduce, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    private void initView(View view) {
        webDetails = (X5webView) view.findViewById(R.id.webDetails);
        // Requires the fragment to have arguments; a null Bundle throws here, and a missing
        // "details" key yields null, which string concatenation in getWebHtml turns into the
        // literal text "null" inside the body.
        load(getArguments().getString("details"));
    }

    private void load(String data) {
        webDetails.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Measures the body height in CSS pixels and passes it to resize through the
                // bridge name registered below, so the bridge must exist before the page loads.
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(webView, url);
            }
        });
        // Fixes text zoom at 100 percent so system font scaling does not change the rendered text
        // size.
        webDetails.getSettings().setTextZoom(100);
        webDetails.addJavascriptInterface(this, "App");
        // A null base URL and history URL are passed, and the markup is declared as UTF-8 HTML.
        webDetails.loadDataWithBaseURL(null, getWebHtml(data), "text/html", "UTF-8", null);
    }

    public String getWebHtml(String html) {
        String str = "<!doctype html> " +
                "<html lang=\"en\">" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title></title>\n" +
                "</head>";
        // Resets all margins, caps images at the view width while keeping their aspect ratio, and
        // leaves 10px side margins on the body.
        str += "<style>*{margin:0;padding:0;}img{max-width: 100%; width:auto; height:auto;}body{font-size:'12px';margin:0 10px}</style>";
        str += "</head>";
        str += "<body>" + html + "</body></html>";
        return str;
    }

    @JavascriptInterface
    public void resize(final float height) {//必须要加jsInterface注解,并且两边方法名一致

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A zero height is ignored so an empty or unmeasured page does not shrink the view
                // to nothing.
                if (height != 0) {
                    // Converts CSS pixels to device pixels with the screen density and adds a
                    // fixed 500; for example a height of 300 at density 3.0 gives 900 + 500 = 1400
                    // pixels, at full screen width.
                    webDetails.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources()
                            .getDisplayMetrics().density) + 500));
                }
            }
        });
    }
}
