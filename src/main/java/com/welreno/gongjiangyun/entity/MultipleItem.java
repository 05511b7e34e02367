/*
 * Holds only a mutable int type tag, which defaults to 0 when never set.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 消息列表项，type 1 文字 2 图片
 */
public class MultipleItem {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
