/*
 * Immutable event holding an int code and an untyped payload; receivers must cast object according
 * to the code.
 */
package com.welreno.gongjiangyun.entity;

/**
 * RxBus 事件：1 首页已刷新，2 选中的学生id，3 "wxpay" 支付完成，4 刷新首页
 */
public class Message {
    private int code;
    private Object object;

    public Message(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
