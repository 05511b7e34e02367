/*
 * Immutable carrier of a page title: the title is fixed at construction and there is no setter.
 */
package com.welreno.gongjiangyun.entity;

/**
 * H5 设置页面标题(RxBus)
 */
public class UpdateTitleEvent {
    private String title;

    public UpdateTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
