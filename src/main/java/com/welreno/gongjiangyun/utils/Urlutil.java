package com.welreno.gongjiangyun.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析url，拆出地址与查询参数
 */
public class Urlutil {
    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params = new HashMap<>();
    }

    public static UrlEntity parse(String url) throws UnsupportedEncodingException {
        UrlEntity entity = new UrlEntity();
        int index = url.indexOf('?');
        if (index < 0) {
            entity.baseUrl = url;
            return entity;
        }
        entity.baseUrl = url.substring(0, index);
        for (String param : url.substring(index + 1).split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0) {
                entity.params.put(URLDecoder.decode(param.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
            }
        }
        return entity;
    }
}
