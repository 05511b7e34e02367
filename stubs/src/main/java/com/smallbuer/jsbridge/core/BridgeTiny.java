// Stand-in for smallbuer JsBridge (not served): one web view's bridge. The page calls window.WebViewJavascriptBridge.callHandler(name, data, callback); the call reaches the handler registered under that name and its answer goes back to the callback through evaluateJavascript.
package com.smallbuer.jsbridge.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class BridgeTiny {
    static final String NATIVE_NAME = "GjyBridgeNative";
    private static final String PAGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + NATIVE_NAME + ".call(name,(data==null||typeof data==='string')?data:JSON.stringify(data),id);},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final WebView mWebView;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public BridgeTiny(WebView webView) {
        mWebView = webView;
        webView.addJavascriptInterface(new NativeApi(), NATIVE_NAME);
    }

    /** Puts the page-side helper into the loaded page. */
    public void injectPageJs() {
        mWebView.evaluateJavascript(PAGE_JS, null);
    }

    /** A call from the page: runs the named handler on the main thread. */
    public void call(final String name, final String data, final String callbackId) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = Bridge.INSTANCE.getHandler(name);
                if (handler == null) {
                    Log.w("BridgeTiny", "no handler: " + name);
                    return;
                }
                handler.handler(mWebView.getContext(), data, new CallBackFunction() {
                    @Override
                    public void onCallBack(final String answer) {
                        if (callbackId == null || callbackId.isEmpty()) return;
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("window.WebViewJavascriptBridge._answer("
                                        + JSONObject.quote(callbackId) + "," + (answer == null ? "null" : JSONObject.quote(answer)) + ")", null);
                            }
                        });
                    }
                });
            }
        });
    }

    public class NativeApi {
        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            BridgeTiny.this.call(name, data, callbackId);
        }
    }
}
