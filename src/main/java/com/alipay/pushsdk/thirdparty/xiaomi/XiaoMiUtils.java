/*
 * Static helpers for the Xiaomi channel. They cache the app ID and key read from manifest
 * metadata, cache whether to register based on the manufacturer being Xiaomi and a MIUI version
 * property being present, and install a logger once that routes MiPush SDK logs to LogUtil. All
 * caches are plain static fields, so values hold for the life of the process.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.pushsdk.util.MetaDataReader;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 决定是否进行推送注册
 */
public class XiaoMiUtils {
    private static String appId = null;
    private static String appKey = null;

    /**
     * appid
     */
    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
        // If readMetaData throws, appId stays null and the next call tries again; the value is
        // cached only after a successful read.
        if (appId == null)
            appId = MetaDataReader.readMetaData(context, "xiaomi_appid").trim();

        return appId;
    }

    /**
     * appkey
     */
    public static String getAppKey(Context context) throws PackageManager.NameNotFoundException {
        // Same caching rule as getAppId: the value is kept only after a successful read.
        if (appKey == null)
            appKey = MetaDataReader.readMetaData(context, "xiaomi_appkey").trim();

        return appKey;
    }

    // **********************************初始化 Start

    /**
     * 是否注册推送
     */
    private static Boolean shouldRegister = null;

    /**
     * 是否注册推送
     */
    public static boolean shouldRegister(Context context) {
        // A null context returns false without caching, so a later call with a real context still
        // computes the answer.
        if (context == null)
            return false;

        // A null Boolean means the answer is not yet computed; once set, both true and false are
        // served from memory.
        if (shouldRegister != null) {
            LogUtil.d("isShouldRegXiaoM get from mem shouldRegXiaoMi:" + shouldRegister);
            return shouldRegister;
        }

        try {
            if (!isMiuiDevice()) {
                LogUtil.d("isShouldRegXiaoM isMiPhoneAndMIUI is false");
                shouldRegister = false;
            } else {

                LogUtil.d("isShouldRegXiaoM isHavePerm true");
                shouldRegister = true;
            }
        } catch (Exception e) {
            // An exception is cached as false, so the check is not retried.
            shouldRegister = false;
            LogUtil.printErr(e);
        }

        return shouldRegister;
    }

    public static boolean isMiuiDevice() {
        boolean xiaomiManufacturer = isXiaomiManufacturer();
        boolean miuiVersionPresent = isMiuiVersionPresent();
        // Both conditions must hold: for example, a Xiaomi device with no MIUI version property
        // gives false.
        return xiaomiManufacturer && miuiVersionPresent;
    }

    private static boolean isXiaomiManufacturer() {
        // Compared case-insensitively, so "XIAOMI" also matches.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isMiuiVersionPresent() {
        // On O and later the property comes from the hidden SystemProperties.get through
        // reflection and needs only the version name; older releases read build.prop under the
        // system root and need both version code and name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getDeclaredMethod("get", String.class);
                // get is static, so the receiver argument is not used; a null or empty value means
                // no MIUI.
                return !TextUtils.isEmpty((String) method.invoke(spClz, "ro.miui.ui.version.name"));
            } catch (ClassNotFoundException e) {
                LogUtil.printErr(e);
                return false;
            } catch (NoSuchMethodException e) {
                LogUtil.printErr(e);
                return false;
            } catch (IllegalAccessException e) {
                LogUtil.printErr(e);
                return false;
            } catch (InvocationTargetException e) {
                LogUtil.printErr(e);
                return false;
            }
        } else {
            Properties properties = new Properties();
            FileInputStream is = null;
            try {
                is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(is);
                String verCode = properties.getProperty("ro.miui.ui.version.code");
                String verName = properties.getProperty("ro.miui.ui.version.name");
                return !(TextUtils.isEmpty(verCode) || TextUtils.isEmpty(verName));
            } catch (Exception e) {
                LogUtil.printErr(e);
            } finally {
                // Runs even when loading fails; closeQuietly accepts null for the case where
                // opening the file threw.
                closeQuietly(is);
            }
            return false;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // A failure to close is logged and not propagated, so it cannot mask the value already
            // being returned.
            closeable.close();
        } catch (IOException e) {
            LogUtil.printErr(e);
        }
    }

    public static LoggerInterface logger;

    /**
     * 处理日志
     */
    public static void setupLogger(Context context) {
        // Checked again inside the lock so that concurrent first calls install only one logger;
        // the context is used only for that first install.
        if (logger == null) {
            synchronized (XiaoMiUtils.class) {
                if (logger == null) {
                    logger = new LoggerInterface() {
                        @Override
                        public void setTag(String tag) {
                        }

                        @Override
                        public void log(String content, Throwable t) {
                            // The throwable's message is appended directly after the content, with
                            // no separator.
                            LogUtil.d("xiaomilog t " + content + ((t != null) ? t.getMessage() : ""));
                        }

                        @Override
                        public void log(String content) {
                            LogUtil.d("xiaomilog " + content);
                        }
                    };

                    Logger.setLogger(context, logger);
                }
            }
        }

    }
    // **********************************初始化 End
}
