/*
 * Application class that sets up third-party SDKs when the process starts and tracks whether any
 * activity is visible. attachBaseContext runs first and sets up push, multidex and the mPaaS
 * framework. onCreate then initialises the IM kit, the X5 web core, the Polyv module, the call UI,
 * the server addresses and the lifecycle tracker. The tracker counts started activities to tell
 * the IM SDK when the app moves between foreground and background. While the app is in the
 * background, the tracker registers a listener that turns incoming IM messages into system
 * notifications.
 */
package com.welreno.gongjiangyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.welreno.gongjiangyun.activity.SplashActivity;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.im.helper.ConfigHelper;
import com.welreno.gongjiangyun.im.helper.CustomAVCallUIController;
import com.welreno.gongjiangyun.im.helper.CustomMessage;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.easefun.polyv.cloudclassdemo.PolyvCloudClassApp;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mps.adapter.api.MPPush;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.imsdk.TIMBackgroundParam;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

public class MyApp extends Application {
    public static String token = "";
    /**
     * These static context and instance fields are assigned in onCreate, so they are null until
     * that method has run.
     */
    private static Context context;
    private static MyApp mApp;
    private static String TAG = MyApp.class.getSimpleName();
    public static LoginInfo loginInfo;
    public static boolean isLogin = false;
    public static String noticeStr;
    public static boolean isTest = false;

    static {
        // The static block runs when the class loads, before onCreate, so these defaults apply to
        // every SmartRefreshLayout the app creates later.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer((Context context, RefreshLayout layout) -> {
            layout.setEnableAutoLoadMore(true);
            layout.setEnableOverScrollDrag(false);
            layout.setEnableOverScrollBounce(true);
            layout.setEnableLoadMoreWhenContentNotFull(true);
            layout.setEnableScrollContentWhenRefreshed(true);
            layout.setPrimaryColorsId(R.color.white, android.R.color.black);
            layout.getLayout().setTag("close egg");
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) -> {
            layout.setPrimaryColorsId(R.color.white, android.R.color.black);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        context = getApplicationContext();
        TUIKit.init(this, 0 /* IM SDK app id */, new ConfigHelper().getConfigs());

        QbSdk.setDownloadWithoutWifi(true);//设置非wifi网络环境下可以加载x5内核
        // Both callbacks only log, so startup neither waits for X5 loading nor reacts to its
        // result.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override

            public void onViewInitFinished(boolean arg0) {

// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

                LogUtil.e(TAG, " x5init is " + arg0);

            }

            @Override

            public void onCoreInitFinished() {
                LogUtil.e(TAG, " onCoreInitFinished is =============");

            }

        };
        QbSdk.initX5Environment(getApplicationContext(),cb);


        PolyvCloudClassApp.init(this);
        //初始化音视频通话 UI
        CustomAVCallUIController.getInstance().onCreate();

        // This listener stays registered for the life of the process and forwards every message
        // batch to the call controller; it is separate from the notification listener used in the
        // background.
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                LogUtil.i(TAG,"onNewMessages");
                CustomAVCallUIController.getInstance().onNewMessage(msgs);
            }
        });

        // Sets the server addresses from the stored environment choice, so code running after this
        // point sees the selected hosts.
        Constants.init();
        // Application.onCreate runs before any activity starts, so the tracker's count begins at
        // zero.
        registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback());
        //蚂蚁金服mpaas 无痕埋点功能
        try {
            // Any exception from this init is caught and ignored, so the rest of startup
            // continues.
            QuinoxlessFramework.init();
        } catch (Exception e) {

        }


    }


    public static Context getContext() {
        return context;
    }

    public static MyApp getInstance() {
        return mApp;
    }

    public static MyApp instance() {
        return mApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 最先初始化推送
        MPPush.setup(this);

        // MultiDex.install has to run here, before classes from secondary dex files are loaded on
        // devices without native multidex support.
        MultiDex.install(this);
        QuinoxlessFramework.setup(this, new IInitCallback() {
            @Override
            public void onPostInit() {
                // 后续初始化任务
                // 无痕埋点 初始化
                MPLogger.enableAutoLog();
            }
        });

    }

    /**
     * Counts activities between onStart and onStop across the whole app. The count going from 0 to
     * 1 marks entry to the foreground, and going from 1 to 0 marks entry to the background.
     */
    class StatisticActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        private int foregroundActivities = 0;
        /**
         * Records whether the last stopped activity stopped for a configuration change such as
         * rotation, so the next start is not treated as a return to the foreground.
         */
        private boolean isChangingConfiguration;
        /**
         * Stays false until the first activity of this process is created.
         */
        private boolean hasCreatedActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            LogUtil.i(TAG, "onActivityCreated bundle: " + bundle);
            // A non-null bundle on the first activity of a process means saved state is being
            // restored into a new process, so SplashActivity is started in a new task.
            if (bundle != null && !hasCreatedActivity) { // 系统重启的时候会调用
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            hasCreatedActivity = true;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivities++;
            // Example: returning to the app from the home screen takes the count from 0 to 1 with
            // the flag false, so the IM SDK is told foreground and the notification listener is
            // removed. After a rotation the flag is true, and this branch is skipped.
            if (foregroundActivities == 1 && !isChangingConfiguration) {
                // 应用切到前台
                LogUtil.i(TAG, "application enter foreground");
                TIMManager.getInstance().doForeground(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.e(TAG, "doForeground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "doForeground success");
                    }
                });
                TUIKit.removeIMEventListener(mIMEventListener);
            }
            // The flag is cleared after every start, so only the start directly following a
            // configuration-change stop is exempt.
            isChangingConfiguration = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundActivities--;
            if (foregroundActivities == 0) {
                // 应用切到后台
                LogUtil.i(TAG, "application enter background");

                // Adds up the unread messages over every conversation and reports the total as the
                // C2C unread count; for example, 2 and 3 unread give 5.
                int unReadCount = 0;
                List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
                for (TIMConversation conversation : conversationList) {
                    unReadCount += conversation.getUnreadMessageNum();
                }

                TIMBackgroundParam param = new TIMBackgroundParam();
                param.setC2cUnread(unReadCount);
                TIMManager.getInstance().doBackground(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.e(TAG, "doBackground err = "  + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "doBackground success");
                    }
                });
                // While the app is backgrounded, this listener posts notifications; the foreground
                // branch removes it again.
                TUIKit.addIMEventListener(mIMEventListener);
            }
            // Set after the background handling, so it only affects the next onActivityStarted.
            isChangingConfiguration = activity.isChangingConfigurations();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        /**
         * This field initialiser runs when the callback object is constructed, so the listener
         * exists before any onActivityStopped call registers it.
         */
        private IMEventListener mIMEventListener = new IMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                // 视频通话消息不弹出通知
                if (CustomMessage.convert2VideoCallData(msgs) != null) {
                    return;
                }

                // 默认在后台的时候弹出系统通知栏消息
                for (TIMMessage msg : msgs){
                    TIMOfflinePushNotification notification = new TIMOfflinePushNotification(MyApp.this, msg);
                    notification.doNotify(MyApp.this, R.drawable.default_user_icon);
                }
            }
        };

    }

}
