/*
 * Hands out a new, empty, mutable HashMap on each call, so callers never share one parameter map.
 */
package com.welreno.gongjiangyun.net;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

    /**
     * 请求参数表，调用方再放入各自的参数
     */
    public static Map<String, Object> getDefaultParam() {
        return new HashMap<>();
    }
}
