/*
 * Shows a web page inside a Tencent X5 WebView, reached from intent extras, and turns payment
 * outcomes seen in its navigation into native screens and bus messages. initView reads the extras
 * and normalizes the start url, then setWebView applies the settings and installs the clients. It
 * then loads the page, by POST with user fields for the feedback title and by GET otherwise. The
 * WebViewClient sends weixin pay links to another app and counts them in num, which onResume later
 * checks to close the screen. It also maps paysuccess/payfail links to result screens and offers
 * other http links to the Alipay PayTask interceptor. After each page on the start url's scheme
 * and host finishes, the login info is injected as JSON through a delayed JavaScript call, and
 * onDestroy wipes cookies and cache before destroying the view.
 */
package com.welreno.gongjiangyun.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.dormrepair.ElectricityChargeActivity;
import com.welreno.gongjiangyun.activity.dormrepair.ElectricityChargeListActivity;
import com.welreno.gongjiangyun.activity.live.OrderPayFailActivity;
import com.welreno.gongjiangyun.activity.live.OrderPaySuccessActivity;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.view.ProgressWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.io.InputStream;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class ZfbWebViewActivity extends BaseActiviy {
    private final String TAG = ZfbWebViewActivity.class.getSimpleName();
    private ProgressWebView myWebView;
    private ProgressBar progressBar;
    /**
     * Start address from the extras; it is also the reference origin for isStartOrigin and the
     * target of the POST in loadUrl.
     */
    private String url;
    private String title = "";
    /**
     * When equal to "wxpay", the back button closes the screen instead of walking history, and
     * onResume may close it after an external payment.
     */
    private String type;
    /**
     * A value of 3 selects the electricity-charge handling in the Alipay callback; any other value
     * takes the generic path.
     */
    private int payType;
    private OrderInfo orderInfo;
    /**
     * Created with the activity on the main thread; it is only used to delay the JavaScript
     * injection by 100 ms.
     */
    private Handler handler = new Handler();
    private int num = 0;
    private boolean isCoursePay = false;//是否是课程支付

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public BaseView createView() {
        return null;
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
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must exist, or getExtras() yields null and this throws; a missing
        // "orderInfo" simply leaves the field null, which is passed on unchanged to the success
        // screen.
        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
        url = bundle.getString("url");
        isCoursePay = bundle.getBoolean("isCoursePay");
        // The "name" extra is used only when "title" is absent or mapped to null.
        title = bundle.getString("title", bundle.getString("name"));
        type = bundle.getString("type");
        payType = bundle.getInt("payType");
        LogUtil.e(TAG, "url:" + url);
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        setTitle(title);
        myWebView = (ProgressWebView) findViewById(R.id.progressView);
        progressBar = myWebView.getProgressbar();
        setWebView();
    }

    private void setWebView() {
        setWebSetting();
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar is shown again if hidden, so a later navigation in the same
                // view displays progress again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完后调用的方法
                if(MyApp.loginInfo == null) return;
                // Only pages on the same scheme and host as the start url receive the login data.
                if (!isStartOrigin(url)) return;
                redBookUserInfo();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                LogUtil.e(TAG, "num:" + num + "url:" + url);
                // Returning true after the launch attempt keeps the WebView from loading the
                // scheme itself; a missing handler app is only logged, and num is raised before
                // the attempt either way.
                if (url.startsWith("weixin://wap/pay")) {
                    num = num + 1;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(TAG, "no app for url:" + url);
                    }
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.contains("paysuccess") && !url.contains("payfail")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo", orderInfo);
                    startActivity(OrderPaySuccessActivity.class, bundle);
                    finish();
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.contains("payfail") && !url.contains("paysuccess")) {
                    startActivity(OrderPayFailActivity.class);
                    finish();
                    return true;
                }else  if (url.startsWith("http") || url.startsWith("https")) {//合作方拦截h5发起的支付;
                    final PayTask task = new PayTask(ZfbWebViewActivity.this);
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结果返回
                            final String url = result.getReturnUrl();
                            LogUtil.e(TAG, "returnUrl：" + result.getReturnUrl() + " Code:" + result.getResultCode());
                            // For payType other than 3, the bus message is posted and the screen
                            // closes whatever the result code is, leaving listeners to decide. For
                            // payType 3, only code "9000" opens the charge list and closes the
                            // charge form screen.
                            if (payType != 3) {
                                RxBus.getDefault().post(new Message(3, "wxpay"));
                                finish();
                            } else {
                                if (TextUtils.equals("9000", result.getResultCode())) {
                                    startActivity(ElectricityChargeListActivity.class);
                                    ActivityManager.getInstance().finishActivity(ElectricityChargeActivity.class);
                                    finish();
                                } else {
                                    ToastUtils.showShort("充值失败,请重新充值");
                                    finish();
                                }
                            }
                        }
                    });

                    if (!isIntercepted) {
                        view.loadUrl(url);
                    }
                    return true;
                }
                // Schemes other than http and weixin pay are consumed and never loaded.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Both overloads send the request to the cache interceptor singleton; the adapters
                // convert between X5 and platform types, and a null result lets the WebView fetch
                // from the network.
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
            }
        });

        // The title is compared exactly with the feedback label; on a match, loadUrl posts the
        // user's fields instead of doing a plain GET.
        if (TextUtils.equals("吐个槽", title)) {
            loadUrl();
        } else {
            myWebView.loadUrl(url);
        }
        myWebView.setDrawingCacheEnabled(true);
        // Page scripts reach AndroidtoJs as functionH5, for example functionH5.setTitle("...").
        myWebView.addJavascriptInterface(new AndroidtoJs(), "functionH5");
    }

    private void setWebSetting() {
        WebSettings mWebSettings = myWebView.getSettings();
        // Cached copies are used only when the server's cache headers allow them; otherwise the
        // network is used.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(-1);
        }
        //设置支持JavaScrip：
        mWebSettings.setJavaScriptEnabled(true);
        //设置开启 DOM storage API 功能:
        mWebSettings.setDomStorageEnabled(true);
        //设置自定义的 UserAgent:
        mWebSettings.setUserAgent(mWebSettings.getUserAgentString() + " ddgj");
        // 设置表单数据缓存
        mWebSettings.setSaveFormData(false);
        //设置支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public class AndroidtoJs {

        @JavascriptInterface
        public void setTitle(final String title) {
            // JS 回调不在主线程，切回主线程设置页面标题
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZfbWebViewActivity.this.setTitle(title);
                }
            });
        }

    }

    /**
     * Wraps an X5 request as a platform android.webkit.WebResourceRequest so the cache library,
     * which takes the platform type, can read it; every getter delegates, and there is no null
     * check on the wrapped request.
     */
    public static class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {
        private WebResourceRequest mWebResourceRequest;

        public static WebResourceRequestAdapter adapter(WebResourceRequest webResourceRequest) {
            return new WebResourceRequestAdapter(webResourceRequest);
        }

        private WebResourceRequestAdapter(WebResourceRequest webResourceRequest) {
            mWebResourceRequest = webResourceRequest;
        }

        @Override
        public Uri getUrl() {
            return mWebResourceRequest.getUrl();
        }

        @Override
        public boolean isForMainFrame() {
            return mWebResourceRequest.isForMainFrame();
        }

        @Override
        public boolean isRedirect() {
            return mWebResourceRequest.isRedirect();
        }

        @Override
        public boolean hasGesture() {
            return mWebResourceRequest.hasGesture();
        }

        @Override
        public String getMethod() {
            return mWebResourceRequest.getMethod();
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return mWebResourceRequest.getRequestHeaders();
        }
    }

    /**
     * Reverse of the request adapter: wraps a platform response from the cache library as an X5
     * response, with each getter delegating.
     */
    public static class WebResourceResponseAdapter extends WebResourceResponse {
        private android.webkit.WebResourceResponse mWebResourceResponse;

        public static WebResourceResponseAdapter adapter(android.webkit.WebResourceResponse webResourceResponse) {
            // A null from the interceptor means it supplies nothing, so null is passed through and
            // the WebView loads the resource normally.
            if (webResourceResponse == null) {
                return null;
            }
            return new WebResourceResponseAdapter(webResourceResponse);
        }

        private WebResourceResponseAdapter(android.webkit.WebResourceResponse webResourceResponse) {
            mWebResourceResponse = webResourceResponse;
        }

        @Override
        public String getMimeType() {
            return mWebResourceResponse.getMimeType();
        }

        @Override
        public InputStream getData() {
            return mWebResourceResponse.getData();
        }

        @Override
        public int getStatusCode() {
            return mWebResourceResponse.getStatusCode();
        }

        @Override
        public Map<String, String> getResponseHeaders() {
            return mWebResourceResponse.getResponseHeaders();
        }

        @Override
        public String getEncoding() {
            return mWebResourceResponse.getEncoding();
        }

        @Override
        public String getReasonPhrase() {
            return mWebResourceResponse.getReasonPhrase();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation sees num at 0, so only resumes after a weixin pay launch
        // post the message and close; course payments are excluded.
        if (!isCoursePay && TextUtils.equals(type, "wxpay") && num > 0) {
            RxBus.getDefault().post(new Message(3, "wxpay"));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            // A "wxpay" screen always closes on back; other pages step back through WebView
            // history first and close only when none is left.
            if (TextUtils.equals(type, "wxpay")) {
                finish();
            } else {
                if (myWebView.canGoBack()) {
                    myWebView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    private void redBookUserInfo() {
        // The 100 ms delay runs after onPageFinished; the check is repeated inside because the
        // user may log out or the view may navigate elsewhere in that gap.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (MyApp.loginInfo == null || !isStartOrigin(myWebView.getUrl())) return;
                // 转义反斜杠和单引号，使 JSON 原样作为 JS 字符串传入
                String userJson = JSONObject.toJSON(MyApp.loginInfo).toString().replace("\\", "\\\\").replace("'", "\\'");
                // Calls the page's redBookUserInfo function with the JSON text as a single-quoted
                // string argument; the returned value is ignored.
                myWebView.evaluateJavascript("javascript:redBookUserInfo(" + "'" + userJson + "'" + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
            }
        }, 100);

    }

    private boolean isStartOrigin(String pageUrl) {
        // Only scheme and host are compared, case-insensitively, while port and path are ignored.
        // For example, scheme https with host Host matches https with host host, but http never
        // matches https. A page with no host fails, because equalsIgnoreCase(null) is false.
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) return false;
        Uri page = Uri.parse(pageUrl);
        Uri start = Uri.parse(url);
        String startHost = start.getHost();
        String startScheme = start.getScheme();
        return startHost != null && startHost.equalsIgnoreCase(page.getHost())
                && startScheme != null && startScheme.equalsIgnoreCase(page.getScheme());
    }

    private void loadUrl() {
        if (MyApp.loginInfo == null) return;
        String openId = MyApp.loginInfo.getUserId();
        String nickName = MyApp.loginInfo.getName();
        // A fixed default image address is used when the user has no head image.
        String avatar = TextUtils.isEmpty(MyApp.loginInfo.getHeadImg()) ? "https://tucao.qq.com/static/desktop/img/products/def-product-logo.png" : MyApp.loginInfo.getHeadImg();
        String appVersion;//App版本
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
            e.printStackTrace();
        }

        // Each value is percent-encoded so that & or = inside a value cannot split fields; for
        // example, a nickname of a&b is sent as a%26b.
        String postData = "nickname=" + Uri.encode(nickName) + "&"
                + "avatar=" + Uri.encode(avatar) + "&"
                + "openid=" + Uri.encode(openId) + "&"
                + "clientVersion=" + Uri.encode(appVersion);

        // getBytes() uses the default charset, which is harmless here because the encoded body is
        // plain ASCII.
        myWebView.postUrl(url, postData.getBytes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除cookie即退出登录
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        //清除缓存
        myWebView.clearCache(true);
        myWebView.removeAllViews();
        myWebView.destroy();
    }
}
