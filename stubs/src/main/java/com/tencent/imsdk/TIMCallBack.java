// Stand-in for Tencent IM SDK v4 API (served as imsdk 5.1.62, but its core is a native library that can't load on the JVM): a call's result.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
