/*
 * Hosts an X5 bridge web view for the URL and title passed in the intent extras. The web view
 * client sends the two payment URL schemes to external apps. The chrome client drives the progress
 * bar, swaps in full-screen video and rotates the screen. It also routes page file choosers
 * through TakePhotoUtils and hands the picked image back to the pending callback. A long press on
 * an image asks for confirmation and storage permission. It then downloads the image with Glide on
 * a background thread and copies it into external storage. RxBus title events rename the screen.
 * onDestroy clears cookies, history, form data and caches, then destroys the web view.
 */
package com.welreno.gongjiangyun.activity;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.UpdateTitleEvent;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.FileUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.TakePhotoUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.webview.BridgeProgressWebView;
import com.welreno.gongjiangyun.utils.webview.MyWebViewClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BridgeWebViewActivity extends BaseActiviy implements EasyPermissions.PermissionCallbacks {
    private final String TAG = BridgeWebViewActivity.class.getSimpleName();
    private BridgeProgressWebView myWebView;
    private ProgressBar progressBar;
    /**
     * title starts as "" but is overwritten from the extras in initView.
     */
    private String url, title = "",type,noticeStr;
    private Context context;
    private Handler handler = new Handler();

    /**
     * Pending file-chooser callbacks: the single-Uri form comes from openFileChooser, the array
     * form from onShowFileChooser. Both are held until the picker returns.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallback;

    private int num=0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bridgewebview;
    }
    @Override
    public void initView() {
        RxBus.getDefault().register(this);
        context = this;
        showColseImg(true);
        // The extras must exist and carry "url"; otherwise the startsWith check below throws.
        Bundle b = getIntent().getExtras();
        url = b.getString("url");
        title = b.getString("title");
        type= b.getString("type");
        noticeStr= b.getString("noticeStr");
        if (url.startsWith("http")==false){
            url="https://"+url;
        }
        LogUtil.e(TAG,"url:"+url);
        // Stored in the static MyApp.noticeStr, which is shared application-wide state.
        MyApp.noticeStr=noticeStr;
        setTitle(title);
        showColseImg(true);
        myWebView = findViewById(R.id.progressView);
        progressBar = myWebView.getProgressbar();
        myWebView.loadUrl(url);
        // The client is built with the view's bridge so bridge messages keep working;
        // shouldInterceptRequest only delegates.
        myWebView.setWebViewClient(new MyWebViewClient(myWebView.getBridgeTiny()) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtil.e(TAG,"url:"+s);

                // Returning true stops the web view from loading the payment URL itself. If no app
                // handles the scheme, ActivityNotFoundException is only logged.
                if (s.startsWith("weixin://wap/pay")) {
                    Intent ie = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(s));
                    try {
                        startActivity(ie);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(TAG, "no app for url:" + s);
                    }
                    return true;

                } else if (s.startsWith("alipays")) {

                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(TAG, "no app for url:" + s);
                    }
                    return true;

                } else {
                    // Any other URL returns false, so the web view loads it normally.
                    return false;
                }
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            // Full-screen video state: the player's callback, the video view shown, and the web
            // view it replaced.
            IX5WebChromeClient.CustomViewCallback callback;
            View myVideoView;
            View myNormalView;

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar hides. Any lower value makes it visible again and sets its
                // progress, so a new page load reshows it.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(i);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the chooser, so the callback must be answered later;
                // addImg answers it with a Uri array or null.
                mValueCallback = valueCallback;
                addImg();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                addImg();
            }

            //全屏播放视频
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The web view is taken out of its parent and the video view put in its place,
                // then the screen is forced to landscape.
                myNormalView = findViewById(R.id.progressView);
                ViewGroup normalView = (ViewGroup) myNormalView.getParent();
                normalView.removeView(myNormalView);
                normalView.addView(view);
                myVideoView = view;
                callback = customViewCallback;

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


            }

            @Override
            public void onHideCustomView() {
                // Tells the player the custom view is gone, then puts the web view back where the
                // video view was and returns to portrait.
                if (null != callback) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (null != myVideoView) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                myVideoView = null;

            }
        });
        //长按图片本地保存
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = myWebView.getHitTestResult();
                // This local type hides the String field type within this listener.
                final int type = result.getType();

                // Only image hits are handled. Other long presses return false, so the view's
                // default handling runs.
                if (type == WebView.HitTestResult.IMAGE_TYPE ||
                        type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //获取图片的路径
                    String pic = result.getExtra();

                    //弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("保存图片");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The save goes through the permission check, which downloads straight
                            // away if both storage permissions are already held.
                            getPermission(pic);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });
    }
    //保存图片
    private void downImg(final String url) {
        // file.get() blocks until Glide has fetched the image, so subscribe runs on the io
        // scheduler. The copy and broadcast happen on a new thread.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                FutureTarget<File> file = Glide.with(context)
                        .load(url)
                        .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL);
                emitter.onNext(file.get());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                //获取保存图片的目录
                String sdcard = Environment.getExternalStorageDirectory().toString();
                // Images are saved into the "ddgj" folder under external storage root, created on
                // first use.
                File targetDir = new File(sdcard, "ddgj");
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                //以当前时间命名文件
                String name = System.currentTimeMillis() + ".jpg";
                //创建目标文件
                File targetFile = new File(targetDir, name);
                //文件拷贝
                LogUtil.e(TAG,"下载图片成功"+file.length());
                copy(file,targetFile);
                // The media-scanner broadcast makes the new file show up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(targetFile.getPath()));
                intent.setData(uri);
                sendBroadcast(intent);
            }
        }, new Consumer<Throwable>() {
            // A failed download is only logged; the user gets no message.
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e(TAG, "下载图片失败" + throwable);
            }
        });


    }
    /**
     * Delivered on the main thread, so setTitle can touch views. Double quotes are stripped, e.g.
     * "\"Home\"" becomes Home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateTitleEvent updateTitleEvent) {
        if (!TextUtils.isEmpty(updateTitleEvent.getTitle())) {
            setTitle(updateTitleEvent.getTitle().replace("\"", ""));
        }
    }
    @AfterPermissionGranted(1)
    private void getPermission(String url) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downImg(url);
        } else {
            EasyPermissions.requestPermissions(this, "没有文件读写权限", 1, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    /**
     * Copies in 1024-byte chunks until read() returns no more bytes. The toast shows only when the
     * whole copy succeeds; errors are printed.
     */
    public void copy(File source, File target) {
        FileInputStream fileInputStream = null;

        FileOutputStream fileOutputStream = null;

        try {
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            ToastUtils.showShort("图片下载成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy failed; a close failure is printed.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private void addImg(){

        // The picker result is turned into a content Uri through FileUtils and passed to whichever
        // chooser callback is pending.
        TakePhotoUtils takePhotoUtils = new TakePhotoUtils(BridgeWebViewActivity.this, new TakePhotoUtils.PhotoBack() {
            @Override
            public void onResult(List<LocalMedia> list) {
                // Only the first picked item is used, through its compressed path.
                File file = new File(list.get(0).getCompressPath());
                Uri uri = FileUtils.getUriForFile(context, file);
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);

                }
                if (mValueCallback != null) {
                    Uri[] uris = new Uri[]{uri};
                    mValueCallback.onReceiveValue(uris);

                }

            }

            @Override
            public void checkHead() {

            }

            @Override
            public void onCancel() {
                // Cancelling passes null to the pending callback, which lets the page open its
                // chooser again.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);

                }
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);

                }

            }
        }, false);
        takePhotoUtils.showPhotoDialog(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When num is above zero, returning to this screen steps the web view back one page if it
        // has history.
        if (num>0){
            if ( myWebView.canGoBack()){
                myWebView.goBack();
            }
        }


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row walks web history first and finishes the activity only when there is
            // none; the close row always finishes.
            case R.id.rl_back:
                if ( myWebView.canGoBack()){
                    myWebView.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.rl_close:

                finish();
                break;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is handled on key up and always consumed, going back in web history or else
        // finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if ( myWebView.canGoBack()){

                myWebView.goBack();
            }
            else {
                finish();
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
        // The CookieSyncManager singleton is created before CookieManager is used. Then every
        // cookie is removed.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton control
        cookieManager.removeAllCookie();
        // Clearing history and form data and deleting the two web databases is best effort; any
        // exception is ignored.
        try {
            myWebView.clearHistory();
            myWebView.clearFormData();
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {

        }
        // The cache, including disk files, is cleared before the view's children are removed and
        // the view destroyed.
        myWebView.clearCache(true);
        myWebView.removeAllViews();
        myWebView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        // These fullscreen flags follow the orientation that onShowCustomView and onHideCustomView
        // request: landscape hides the status bar, portrait shows it again.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }

            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
        }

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
