/*
 * Unchecked exception that carries a numeric code next to its message; RxUtils turns failed
 * responses and transport errors into it.
 */
package com.welreno.gongjiangyun.net;

/**
 * 请求失败：后台返回的错误码和提示，网络错误时 code 为 -1。
 */
public class OtherException extends RuntimeException {
    private final int code;

    public OtherException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
