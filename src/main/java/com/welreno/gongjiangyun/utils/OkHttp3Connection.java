/*
 * Wraps an OkHttpClient.Builder in the nested Creator, which stores the builder passed to its
 * constructor.
 */
package com.welreno.gongjiangyun.utils;

import okhttp3.OkHttpClient;

/**
 * 版本更新下载所用的OkHttp连接配置
 */
public class OkHttp3Connection {
    public static class Creator {
        private final OkHttpClient.Builder builder;

        public Creator(OkHttpClient.Builder builder) {
            this.builder = builder;
        }
    }
}
