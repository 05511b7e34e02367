// Stand-in for TUIKit (Tencent IM UI module, never published; the app's copy is customised): holds the IM event listeners and signs in locally (no IM server here: login always succeeds, no message ever arrives). As the IM server does, it keeps one device per account: the same account signing in elsewhere (loginElsewhere) forces this one offline.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    private static Context sAppContext;
    private static final List<IMEventListener> sListeners = new ArrayList<>();
    private static String sLoginUser;

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        sLoginUser = userId;
        callBack.onSuccess(null);
    }

    /** The account signs in on another device: if it is the one signed in here, the listeners hear that it was forced offline. */
    public static void loginElsewhere(String userId) {
        if (userId == null || !userId.equals(sLoginUser)) {
            return;
        }
        sLoginUser = null;
        for (IMEventListener l : listeners()) {
            l.onForceOffline();
        }
    }

    private static synchronized List<IMEventListener> listeners() {
        return new ArrayList<>(sListeners);
    }

    public static synchronized void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
    }

    public static synchronized void removeIMEventListener(IMEventListener listener) {
        sListeners.remove(listener);
    }
}
