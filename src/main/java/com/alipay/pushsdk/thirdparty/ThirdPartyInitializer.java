/*
 * Keeps a single process-wide instance that builds at most one PushChannel, lazily. The first
 * getChannel call runs initChannel under a lock: selectInitializer picks an initializer, each
 * component class it names is reset to its default enabled state, and createChannel's result is
 * cached. If no initializer matches, channel stays null, so every later getChannel call runs
 * selection again.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.pushsdk.thirdparty.huawei.HuaweiPushChannel;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiPushManager;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiPushImpl;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaomiPushChannel;
import com.alipay.pushsdk.util.log.LogUtil;

public class ThirdPartyInitializer {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ThirdPartyInitializer instance;

    private Context appContext;
    private volatile PushChannel channel;

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static ThirdPartyInitializer getInstance(Context context) {
        if(instance == null) {
            synchronized (ThirdPartyInitializer.class){
                if (instance == null){
                    instance = new ThirdPartyInitializer(context);
                }
            }
        }
        return instance;
    }

    private ThirdPartyInitializer(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity or
        // Service.
        this.appContext = context.getApplicationContext();
    }

    public final PushChannel getChannel() {
        if(channel == null) {
            synchronized (this) {
                if (channel == null) {
                    // Locks on this instance; a null result is not cached, so the check-and-init
                    // runs again on the next call.
                    channel = initChannel();
                }
            }
        }
        return channel;
    }

    private PushChannel initChannel() {
        LogUtil.e("start to initThirdpartyPush");
        ChannelInitializer initializer = selectInitializer();
        if (initializer == null) {
            LogUtil.e("not match any init");
            return null;
        }
        for (String name : initializer.getComponentClassNames()) {
            // A failure on one component is logged inside disableComponent, and the loop moves on
            // to the rest.
            disableComponent(appContext, name);
        }
        return initializer.createChannel();
    }

    private ChannelInitializer selectInitializer() {
        ChannelInitializer initializer = null;

        // XiaoMiPushImpl is checked before HuaweiPushManager, so a device passing both gets
        // XiaomiPushChannel; this order differs from ThirdPartyChannel.getChannelType.
        if(XiaoMiPushImpl.isDeviceSupported(appContext)) {
            initializer = new XiaomiPushChannel();
        } else if(HuaweiPushManager.isSupported(appContext)) {
            initializer = new HuaweiPushChannel();
        }
        // 其他channel不做处理，返回null
        return initializer;
    }

    private static void disableComponent(Context context, String className) {
        try {
            ComponentName comp = new ComponentName(context, className);
            // COMPONENT_ENABLED_STATE_DEFAULT puts the component back to the state its manifest
            // declares, and DONT_KILL_APP keeps the running process alive through the change.
            context.getPackageManager().setComponentEnabledSetting(comp,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            LogUtil.e("use default for component, class: " + className);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
