/*
 * Hosts a WebView for an H5 page whose url, title and type come from the intent extras. initView
 * normalizes the url and calls setWebView, which applies the settings, installs a client that
 * routes navigation, and loads the page. If the title is "吐个槽", the page is loaded by POST with
 * the user's details; any other title loads it with GET. When a page finishes loading on the same
 * host as the starting url, the logged-in user's info is pushed into the page's redBookUserInfo
 * function. A JS bridge named functionH5 lets the page change the title, and onDestroy clears
 * cookies and cache before destroying the WebView.
 */
package com.welreno.gongjiangyun.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseActiviy {
    private WebView myWebView;
    private String url;
    private String title = "";
    private Handler handler = new Handler();
    private String type;
    private int num = 0;
    @Override
    public void initView() {
        myWebView = (WebView) findViewById(R.id.webView);
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        type = bundle.getString("type");
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        setTitle(title);
        setWebView();
    }

    private void setWebView() {
        setWebSetting();
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
               // The parameter url shadows the field, so the field is read as
               // H5PayActivity.this.url. User info is only sent to pages on the starting host, and
               // only when someone is logged in.
               if (MyApp.loginInfo != null && isSameHost(url, H5PayActivity.this.url)) {
                   redBookUserInfo();
               }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning true after starting the external app stops the WebView from trying
                    // to load the scheme itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            ) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                // Pages whose url contains wx.tenpay.com are reloaded with a Referer header set to
                // Constants.LIVE_ADDRESS.
                if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", Constants.LIVE_ADDRESS);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                // All other urls are loaded in this same WebView instead of an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        if (TextUtils.equals("吐个槽",title)) {
            loadUrl();
        }else {
            myWebView.loadUrl(url);
        }
        myWebView.setDrawingCacheEnabled(true);
        // The bridge object is exposed to page scripts under the name functionH5.
        myWebView.addJavascriptInterface(new AndroidtoJs(), "functionH5");
    }

    // 在js中调用本地java方法
    public class AndroidtoJs{
        @JavascriptInterface
        public void setTitle(final String title){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    H5PayActivity.this.setTitle(title);
                }
            });
        }
    }
    private void setWebSetting() {
        WebSettings webSettings = myWebView.getSettings();
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(-1);
        }
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //开启缓存--H5--localStorage
        webSettings.setDomStorageEnabled(true);
        // 不保存表单数据
        webSettings.setSaveFormData(false);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
    }

    /**
     * Returns false when either url is null or the page url has no host. Only the host is
     * compared, ignoring case, so the scheme, port and path do not matter.
     */
    private static boolean isSameHost(String pageUrl, String baseUrl) {
        if (pageUrl == null || baseUrl == null) return false;
        String pageHost = Uri.parse(pageUrl).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
    }

    private void redBookUserInfo(){
        // The call runs 100 ms after the page finishes, posted on the Handler created with the
        // activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 用户信息作为转义后的JS字符串字面量传入
                myWebView.evaluateJavascript("javascript:redBookUserInfo("+ JSONObject.toJSONString(JSONObject.toJSON(MyApp.loginInfo).toString())+")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        },100);
    }
    /**
     * 吐个槽h5加参数的这样请求
     */
    private void loadUrl() {
        // When no one is logged in, nothing is loaded and the WebView stays empty.
        if (MyApp.loginInfo == null) return;
        String nickname = MyApp.loginInfo.getUserId();
        String name = MyApp.loginInfo.getName();
        // When there is no head image, a fixed default avatar url is sent.
        String avatar = TextUtils.isEmpty(MyApp.loginInfo.getHeadImg()) ? "https://tucao.qq.com/static/desktop/img/products/def-product-logo.png" : MyApp.loginInfo.getHeadImg();
        PackageManager pm = getPackageManager();
        String version = null;
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The form field nickname carries getName(), while openid carries the local variable
        // nickname, which holds getUserId(). Each value is URI-encoded before the form body is
        // posted to url.
        String dataString = "nickname=" + Uri.encode(name) + "&avatar=" + Uri.encode(avatar) + "&openid=" + Uri.encode(nickname) + "&clientVersion=" + Uri.encode(version);
        myWebView.postUrl(url, dataString.getBytes());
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5pay;
    }


    /**
     * All cookies are removed through the tencent CookieManager and the cache is cleared; after
     * destroy() the WebView must not be touched again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        myWebView.clearCache(true);
        myWebView.removeAllViews();
        myWebView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page only posts Message(3, "wxpay") on RxBus and closes itself when type is "wxpay"
        // and num is above zero.
        if (TextUtils.equals(type,"wxpay") && num>0) {
            RxBus.getDefault().post(new Message(3,"wxpay"));
            finish();
        }
    }
}
