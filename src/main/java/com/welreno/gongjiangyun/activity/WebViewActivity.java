/*
 * Shows a web page in the X5 WebView from the intent's extras and turns some navigations into
 * native actions. WeChat pay links go to an external app. Pay and charge result URLs replace this
 * screen with native result screens. initView reads the extras and fixes up the URL, then
 * setWebView installs a chrome client (progress bar, file chooser) and a view client (URL
 * interception, cache adapters, user-info injection) and starts the load, either as a GET or as a
 * form POST for the feedback page. The num counter set during URL handling is read in onResume to
 * close the screen after returning from WeChat pay, and onDestroy clears cookies and cache.
 */
package com.welreno.gongjiangyun.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.welreno.gongjiangyun.utils.FileUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.TakePhotoUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.view.ProgressWebView;
import com.luck.picture.lib.entity.LocalMedia;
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

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * H5页面
 */
public class WebViewActivity extends BaseActiviy {

    private  final String TAG = WebViewActivity.class.getSimpleName();

    private ProgressWebView myWebView;
    //标题名字，由上个页面传递
    private String title = "";
    private String url;
    /**
     * Pending file-chooser callbacks, one per WebView API style. The chrome client stores them and
     * addImg answers whichever is non-null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallback;

    private ProgressBar progressBar;
    private Context context;

    /**
     * Created with the activity on the main thread, so redBookUserInfo's delayed runnable runs on
     * the UI thread where the WebView must be touched.
     */
    private Handler handler = new Handler();

    /**
     * Counts how many WeChat pay links were launched. onResume acts only when this is above 0, so
     * the first resume after creation never closes the screen.
     */
    private int num = 0;
    /**
     * isCoursePay, payType and type come from the extras and together gate the automatic close in
     * onResume; type "wxpay" also changes the back button.
     */
    private boolean isCoursePay = false;
    private OrderInfo orderInfo;
    private String type;
    private int payType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }


    //初始化控件
    @Override
    public void initView() {
        context = this;
        Bundle bundle = getIntent().getExtras();
        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
        url = bundle.getString("url");
        isCoursePay = bundle.getBoolean("isCoursePay");
        // When there is no "title" extra, the "name" extra is used as the title.
        title = bundle.getString("title", bundle.getString("name"));
        type = bundle.getString("type");
        // getInt gives 0 when the extra is absent, which passes the payType != 3 check in
        // onResume.
        payType = bundle.getInt("payType");
        LogUtil.e(TAG,"url:" + url);
        //没有协议头时补上https
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        setTitle(title);
        myWebView = findViewById(R.id.progressView);
        progressBar = myWebView.getProgressbar();
        // Must run after myWebView is looked up, since setWebView configures and loads it.
        setWebView();
    }

    private void setWebView() {
        setWebSetting();
        //设置webChrome
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar hides. Any lower value shows it again, so the next navigation
                // brings the bar back.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(i);
                }
            }

            //Android 5.0以上版本，打开文件选择器
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will deliver the chosen files through
                // this callback itself.
                mValueCallback = filePathCallback;
                addImg();
                return true;
            }

            //Android 5.0以下，打开文件选择器方式一
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                mUploadMessage = valueCallback;
                addImg();
            }

            // Page titles are not copied to the toolbar; the title changes only through the
            // JavaScript setTitle bridge.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        //拦截微信支付及支付、充值结果页面
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                //登录后才向H5传递用户信息，且只传给与起始页同一主机的页面
                if(MyApp.loginInfo != null && Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equalsIgnoreCase(Uri.parse(s).getHost())){
                    redBookUserInfo();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The parameter url shadows the field, so everything in this method refers to the
                // URL being requested.
                LogUtil.e(TAG, "num:" + num + "url:" + url);
                //通过url判断是否为微信支付
                if (url.startsWith("weixin://wap/pay")) {
                    //微信支付操作
                    num ++;
                    // num is incremented before the launch, so it counts the link even when no app
                    // can handle it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(TAG, "no app for url:" + url);
                    }
                    // Returning true stops the WebView from trying to load the weixin scheme
                    // itself.
                    return true;
                }

                // Each branch requires the opposite marker to be absent. A URL containing both
                // "paysuccess" and "payfail" matches neither of the first two branches and falls
                // through to the charge checks.
                if (!TextUtils.isEmpty(url) && url.contains("paysuccess") && !url.contains("payfail")){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo",orderInfo);
                    startActivity(OrderPaySuccessActivity.class,bundle);//直播支付成功页
                    // Finishing here keeps Back on the result screen from returning to the payment
                    // page.
                    finish();
                    return true;
                }else if (!TextUtils.isEmpty(url) && url.contains("payfail") && !url.contains("paysuccess")){
                    startActivity(OrderPayFailActivity.class);//直播支付失败页
                    finish();
                    return true;
                }else if(!TextUtils.isEmpty(url) && url.contains("dianfeichargefail") && !url.contains("dianfeichargesuccess")){
                    ToastUtils.showShort("充值失败,请重新充值");
                    finish();
                    return true;
                }else if(!TextUtils.isEmpty(url) && url.contains("dianfeichargesuccess") && !url.contains("dianfeichargefail")){
                    startActivity(ElectricityChargeListActivity.class);//充值记录页
                    // The charge form activity is closed too, so Back from the records list skips
                    // it.
                    ActivityManager.getInstance().finishActivity(ElectricityChargeActivity.class);
                    finish();
                    return true;
                }
                // False lets the WebView load the URL normally.
                return false;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The cache library speaks system WebView types, so the X5 request is converted in
                // and the response converted out. A null from the interceptor stays null and the
                // WebView fetches from the network.
                return WebResourceResponseAdapter
                        .adapter(WebViewCacheInterceptorInst
                                .getInstance()
                                .interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
            }


        });
        //吐个嘈页面以POST方式传递用户信息
        if (TextUtils.equals("吐个嘈",title)){
            // The feedback page gets the user fields by POST. loadUrl returns without loading
            // anything when nobody is logged in.
            loadUrl();
        }else{
            myWebView.loadUrl(url);
        }
        myWebView.setDrawingCacheEnabled(true);
        // Exposes AndroidtoJs to page script under the name functionH5.
        myWebView.addJavascriptInterface(new AndroidtoJs(), "functionH5");

    }


    private void setWebSetting() {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(-1);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        // Appends a token to the engine's own user agent instead of replacing it.
        webSettings.setUserAgent(userAgent + " ddgj");
        webSettings.setSaveFormData(false);// 不保存表单数据
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All four conditions must hold. For example, type "wxpay", payType 0, isCoursePay false
        // and num 1 posts Message(3,"wxpay") on RxBus and closes. With num 0 (no pay link launched
        // yet) nothing happens.
        if(!isCoursePay && payType != 3 && TextUtils.equals(type,"wxpay") && num > 0){
            RxBus.getDefault().post(new Message(3,"wxpay"));
            finish();
        }
    }

    /**
     * Bridge called from page script. Bridge methods do not run on the UI thread, so setTitle
     * posts the change with runOnUiThread.
     */
    public class AndroidtoJs extends Object {
        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void setTitle(String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.setTitle(title);
                }
            });
        }
    }


    @Override
    public BaseView createView() {
        // This screen uses no view, presenter or model layer, so each factory returns null.
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            // For a "wxpay" page, Back closes the screen at once and ignores the WebView's
            // history.
            if(TextUtils.equals(type,"wxpay")){
                finish();
            }else if (myWebView.canGoBack()) {
                myWebView.goBack();//返回上一页面
            } else {
                finish();
            }
        }

    }


    @Override
    public BaseModel createModel() {
        return null;
    }

    private void redBookUserInfo() {
        // Defers the call by 100 ms on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 转义后放入JS单引号字符串
                myWebView.evaluateJavascript("javascript:redBookUserInfo('" + JSONObject.toJSON(MyApp.loginInfo).toString().replace("\\", "\\\\").replace("'", "\\'") + "')", new ValueCallback<String>() {
                    // The script's return value is ignored.
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });

            }
        },100);

    }


    //将X5的WebResourceRequest适配为系统的WebResourceRequest
    public static class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {

        /**
         * Wraps an X5 request as an android.webkit request for the cache interceptor; every getter
         * delegates to it.
         */
        private WebResourceRequest mWebResourceRequest;
        private WebResourceRequestAdapter(WebResourceRequest webResourceRequest) {
            mWebResourceRequest = webResourceRequest;
        }

        /**
         * The only way to build one, since the constructor is private.
         */
        public static WebResourceRequestAdapter adapter(WebResourceRequest webResourceRequest) {
            return new WebResourceRequestAdapter(webResourceRequest);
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


    //将系统的WebResourceResponse适配为X5的WebResourceResponse
    public static class WebResourceResponseAdapter extends WebResourceResponse {

        /**
         * Wraps a system response as an X5 response; every getter delegates to it.
         */
        private android.webkit.WebResourceResponse mWebResourceResponse;
        private WebResourceResponseAdapter(android.webkit.WebResourceResponse webResourceResponse) {
            mWebResourceResponse = webResourceResponse;
        }

        public static WebResourceResponseAdapter adapter(android.webkit.WebResourceResponse webResourceResponse) {
            // Null passes through, so "no cached response" reaches the WebView as null instead of
            // an empty wrapper.
            if (webResourceResponse == null) {
                return null;
            }
            return new WebResourceResponseAdapter(webResourceResponse);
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

    /**
     * 选择图片供H5上传
     */
    private void addImg() {
        TakePhotoUtils photoUtils = new TakePhotoUtils(this, new TakePhotoUtils.PhotoBack() {
            @Override
            public void onResult(List<LocalMedia> list) {
                // Only the first picked item is used, and its compressed path is uploaded rather
                // than the original file.
                File myFile = new File(list.get(0).getCompressPath());

                Uri imgUri = FileUtils.getUriForFile(context, myFile);

                //5.0以下调用
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(imgUri);
                }

                //5.0以上调用
                if (mValueCallback != null) {
                    Uri[] uris = new Uri[]{imgUri};
                    mValueCallback.onReceiveValue(uris);
                }
            }

            @Override
            public void onCancel() {

                // Cancelling still answers the pending callback with null, so the page's file
                // input finishes instead of waiting for a result.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }

                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                }
            }

            @Override
            public void checkHead() {

            }
        }, false);

        photoUtils.showPhotoDialog(1);
    }

    private void loadUrl() {
        //未登录时不加载
        if (MyApp.loginInfo == null) {
            return;
        }
        String openid = MyApp.loginInfo.getUserId();//获得openID的唯一识别值

        String nickname = MyApp.loginInfo.getName();//昵称

        //头像，为空时使用默认图
        String avatar;
        if (TextUtils.isEmpty(MyApp.loginInfo.getHeadImg())) {
            avatar = "https://tucao.qq.com/static/desktop/img/products/def-product-logo.png";
        } else {
            avatar = MyApp.loginInfo.getHeadImg();
        }

        //版本号
        String clientVersion;
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            clientVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing version stays null and appears as the text "null" in the form body after
            // concatenation.
            clientVersion = null;
            e.printStackTrace();
        }

        // Joins key=value pairs with &, for example
        // "nickname=A&avatar=...&openid=42&clientVersion=1.0". The values are inserted as they
        // are.
        String view = "nickname=" + nickname + "&avatar=" + avatar + "&openid=" + openid + "&clientVersion=" + clientVersion;

        // getBytes uses the platform default charset for the POST body.
        myWebView.postUrl(url, view.getBytes());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are removed through the global CookieManager, so every page in this WebView
        // engine loses them, not just this screen's.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        myWebView.clearCache(true);
        myWebView.removeAllViews();
        // The WebView is cleared and detached before destroy. It must not be used after this call.
        myWebView.destroy();
    }

}
