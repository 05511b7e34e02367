/*
 * Holds the server's code, message and payload as read-only fields filled by JSON parsing;
 * isSuccess compares code with SUCCESS (200) only and ignores msg and data.
 */
package com.welreno.gongjiangyun.net;

/**
 * 后台统一返回格式：{"code":200,"msg":"...","data":...}，code 为 200 时成功。
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
