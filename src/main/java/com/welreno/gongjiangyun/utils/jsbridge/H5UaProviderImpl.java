/*
 * Appends a fixed " ddgj" marker to the user agent the container supplies.
 */
package com.welreno.gongjiangyun.utils.jsbridge;

import com.alipay.mobile.nebula.provider.H5UaProvider;

//HTML UA 自定义
public class H5UaProviderImpl implements H5UaProvider {

    @Override
    public String getUa(String s) {
        return s + " ddgj";
    }
}
