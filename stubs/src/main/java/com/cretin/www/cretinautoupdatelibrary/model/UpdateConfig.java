// Stand-in for cretin AutoUpdate (JitPack only, not served): where and how to ask for the newest version.
package com.cretin.www.cretinautoupdatelibrary.model;

import java.util.Map;

public class UpdateConfig {
    /** methodType asking with GET; any other value asks with a form POST */
    public static final int METHOD_GET = 20;

    boolean debug;
    String baseUrl;
    int methodType = METHOD_GET;
    int dataSourceType;
    boolean showNotification;
    int notificationIconRes;
    int uiThemeType;
    Map requestHeaders;
    Map requestParams;
    boolean autoDownloadBackground;
    boolean needFileMD5Check;
    Object downloadConnectionCreator;
    LibraryUpdateEntity modelClass;

    public UpdateConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpdateConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public UpdateConfig setMethodType(int methodType) {
        this.methodType = methodType;
        return this;
    }

    /**
     * Stored but never read, so the check always fetches baseUrl, where the library can also take
     * the update data from given JSON or a model object.
     */
    public UpdateConfig setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfig setNotificationIconRes(int notificationIconRes) {
        this.notificationIconRes = notificationIconRes;
        return this;
    }

    /**
     * Stored but never read, so the offer is always a plain AlertDialog, where the library picks a
     * dialog style from this value.
     */
    public UpdateConfig setUiThemeType(int uiThemeType) {
        this.uiThemeType = uiThemeType;
        return this;
    }

    public UpdateConfig setRequestHeaders(Map requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public UpdateConfig setRequestParams(Map requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        this.autoDownloadBackground = autoDownloadBackground;
        return this;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }

    /** the app's download connection maker; downloading is not stood in */
    public UpdateConfig setCustomDownloadConnectionCreator(Object creator) {
        this.downloadConnectionCreator = creator;
        return this;
    }

    public UpdateConfig setModelClass(LibraryUpdateEntity model) {
        this.modelClass = model;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getMethodType() {
        return methodType;
    }

    public Map getRequestHeaders() {
        return requestHeaders;
    }

    public Map getRequestParams() {
        return requestParams;
    }

    public LibraryUpdateEntity getModelClass() {
        return modelClass;
    }
}
