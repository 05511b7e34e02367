// Stand-in for cretin AutoUpdate (JitPack only, not served): asks the configured URL for the newest version and tells the listeners when the installed app is already the newest; a newer version is offered in a dialog over the shown screen (downloading and installing the apk are not stood in).
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.model.LibraryUpdateEntity;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdateUtils {
    private static final String TAG = "AppUpdateUtils";
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static Context sContext;
    private static UpdateConfig sConfig;
    private final List<AppUpdateInfoListener> mListeners = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** the screen shown now, over which an update is offered */
    private static Activity sShown;

    public static void init(Context context, UpdateConfig config) {
        if (context.getApplicationContext() != sContext && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) {
                    sShown = activity;
                }

                public void onActivityPaused(Activity activity) {
                    if (sShown == activity) sShown = null;
                }

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfig = config;
        synchronized (INSTANCE) {
            // a new configuration starts with no listeners: each check tells only the caller that set it up
            INSTANCE.mListeners.clear();
        }
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public synchronized AppUpdateUtils addAppUpdateInfoListener(AppUpdateInfoListener listener) {
        mListeners.add(listener);
        return this;
    }

    public void checkUpdate() {
        final UpdateConfig config = sConfig;
        final Context context = sContext;
        new Thread("checkUpdate") {
            @Override
            public void run() {
                try {
                    LibraryUpdateEntity latest = request(config);
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (config.isDebug()) Log.d(TAG, "newest " + latest.getAppVersionCode() + ", installed " + installed);
                    if (latest.getAppVersionCode() > installed) {
                        final int newest = latest.getAppVersionCode();
                        // With a newer version, the listeners are not called, so
                        // isLatestVersion(false) never arrives; the library reports this case to
                        // the listener too.
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                offer(newest);
                            }
                        });
                        return;
                    }
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            for (AppUpdateInfoListener l : copyListeners()) l.isLatestVersion(true);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "update check failed: " + e);
                }
            }
        }.start();
    }

    private static void offer(int newest) {
        if (sShown == null || sShown.isFinishing()) {
            Log.i(TAG, "update available: " + newest);
            return;
        }
        new AlertDialog.Builder(sShown)
                .setTitle("发现新版本")
                .setMessage("新版本（" + newest + "）已发布，是否立即更新？")
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
    }

    private synchronized List<AppUpdateInfoListener> copyListeners() {
        return new ArrayList<>(mListeners);
    }

    private static LibraryUpdateEntity request(UpdateConfig config) throws Exception {
        Request.Builder rb = new Request.Builder();
        Map<?, ?> params = config.getRequestParams();
        if (config.getMethodType() == UpdateConfig.METHOD_GET) {
            HttpUrl.Builder url = HttpUrl.get(config.getBaseUrl()).newBuilder();
            if (params != null) {
                for (Map.Entry<?, ?> e : params.entrySet()) url.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
            rb.url(url.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<?, ?> e : params.entrySet()) form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
            rb.url(config.getBaseUrl()).post(form.build());
        }
        Map<?, ?> headers = config.getRequestHeaders();
        if (headers != null) {
            for (Map.Entry<?, ?> e : headers.entrySet()) rb.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        try (Response response = new OkHttpClient().newCall(rb.build()).execute()) {
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
            return new Gson().fromJson(response.body().string(), config.getModelClass().getClass());
        }
    }
}
