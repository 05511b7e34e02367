package com.welreno.gongjiangyun.entity;

/**
 * MainActivity 的 RxBus 事件：1 扫一扫，3 检查更新
 */
public class MainEvent {
    private int tag;

    public MainEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
