// Stand-in for TUIKit (Tencent IM UI module, never published; the app's copy is customised): holds the IM event listeners and signs in locally (no IM server here: login always succeeds, no message ever arrives).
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

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        callBack.onSuccess(null);
    }

    public static synchronized void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
    }

    public static synchronized void removeIMEventListener(IMEventListener listener) {
        sListeners.remove(listener);
    }
}
