/*
 * Callback contract with a single failure method that receives an error description string.
 */
package com.welreno.gongjiangyun.net;

public interface RetrofitDownloadListener {
    void onFail(String errorInfo);
}
