// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): a web view that hosts the platform's WebView (as X5 does without its core) and hands the app's X5 clients its callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;
    private final WebSettings mSettings;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mWebView.getSettings());
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(mWebView.getHitTestResult());
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void clearFormData() {
        mWebView.clearFormData();
    }

    public void destroy() {
        mWebView.destroy();
    }

    /** Long presses land on the hosted page, so the listener goes there and is told this view. */
    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return l.onLongClick(WebView.this);
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only the page-finished, url-override and request-interception callbacks reach the client
        // here. X5 also relays other load events, such as a page starting or an error, and here
        // those are dropped.
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                             android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, new Request(request));
                if (response == null) {
                    return null;
                }
                android.webkit.WebResourceResponse answer = new android.webkit.WebResourceResponse(
                        response.getMimeType(), response.getEncoding(), response.getData());
                if (response.getStatusCode() != 0) {
                    answer.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
                }
                answer.setResponseHeaders(response.getResponseHeaders());
                return answer;
            }
        });
    }

    /**
     * Only the progress, title, file chooser and full-screen callbacks reach the client here. X5
     * also relays others, such as console messages and JavaScript dialogs.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        mWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The client gets empty chooser parameters here, unlike X5, which passes on the
                // page's accept types and capture mode.
                return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue,
                        new WebChromeClient.FileChooserParams() {
                        });
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }

    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final android.webkit.WebView.HitTestResult mResult;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            mResult = result;
        }

        public int getType() {
            return mResult.getType();
        }

        public String getExtra() {
            return mResult.getExtra();
        }
    }

    /** The platform's request, seen as an X5 request. */
    private static class Request implements WebResourceRequest {
        private final android.webkit.WebResourceRequest mRequest;

        Request(android.webkit.WebResourceRequest request) {
            mRequest = request;
        }

        @Override
        public Uri getUrl() {
            return mRequest.getUrl();
        }

        @Override
        public boolean isForMainFrame() {
            return mRequest.isForMainFrame();
        }

        @Override
        public boolean isRedirect() {
            return mRequest.isRedirect();
        }

        @Override
        public boolean hasGesture() {
            return mRequest.hasGesture();
        }

        @Override
        public String getMethod() {
            return mRequest.getMethod();
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return mRequest.getRequestHeaders();
        }
    }
}
