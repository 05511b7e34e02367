/*
 * Sets up the cretin auto-update library and then starts an update check against
 * Constants.UPDATE_URL. The constructor stores the toast flag and runs init at once. init builds
 * an OkHttp client for downloads, fills an UpdateConfig, registers it with AppUpdateUtils and
 * attaches a listener. update() then only asks the library singleton to check, so it relies on
 * init having run first.
 */
package com.welreno.gongjiangyun.utils;

import com.welreno.gongjiangyun.Constants;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.UpdateModel;
import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApkUpdateUtil {
    /**
     * Read inside the listener's isLatestVersion callback, so the value set in the constructor
     * decides whether a later check shows the "already latest" toast.
     */
    private boolean showToast;

    /**
     *
     * @param showToast
     * true 已是最新版本时显示提示
     * false 不显示
     */
    public ApkUpdateUtil(boolean showToast){
        this.showToast=showToast;
        init();
    }


    private void init(){
        // The builder is not used directly here; it goes to OkHttp3Connection.Creator below. These
        // 30-second timeouts and the connection retry apply through that download connection
        // creator.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);

        UpdateConfig updateConfig = new UpdateConfig();//更新配置实体类
        updateConfig.setDebug(true)//是否显示下载日志
                .setBaseUrl(Constants.UPDATE_URL)//检测更新地址（被解析数据的地址）
                .setMethodType(20)//请求类型
                .setDataSourceType(11)//解析数据来源（数据解析的格式类型）
                .setShowNotification(true)//是否显示下载进度的通知
                .setNotificationIconRes(R.mipmap.ic_launcher)//通知的图标
                .setUiThemeType(309)//设置ui样式
                .setRequestHeaders(null)//设置请求头
                .setRequestParams(null)//设置请求参数
                .setAutoDownloadBackground(false)//是否自动在后台下载apk
                .setNeedFileMD5Check(false)//是否需要校验文件md5
                .setCustomDownloadConnectionCreator(new OkHttp3Connection.Creator(builder))
                .setModelClass(new UpdateModel());
        // The library is initialised with the application instance. Since the constructor calls
        // init, the config is registered before update() reaches AppUpdateUtils.getInstance().
        AppUpdateUtils.init(MyApp.getInstance(),updateConfig);

        AppUpdateUtils.getInstance().addAppUpdateInfoListener(new AppUpdateInfoListener() {
            @Override
            public void isLatestVersion(boolean isLatest) {
                //是否已经是最新版本
                if(showToast && isLatest){
                    ToastUtils.showShort("当前已是最新版本，无需更新！");
                }
            }
        });
    }

    public void update(){
        // Forwards to the library singleton; the latest-version answer comes back through the
        // listener added in init.
        AppUpdateUtils.getInstance().checkUpdate();
    }
}
