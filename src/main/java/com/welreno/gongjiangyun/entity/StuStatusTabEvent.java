/*
 * Immutable event holding one int tag, which is set at construction and never changed afterwards.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学籍班级页的刷新事件(RxBus)，tag 1：学生列表已更新
 */
public class StuStatusTabEvent {

    private int tag;

    public StuStatusTabEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
