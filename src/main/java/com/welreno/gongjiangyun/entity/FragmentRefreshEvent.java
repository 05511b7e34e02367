/*
 * An event that tells a study sub-page to reload. The tag, fixed when the event is built, names
 * the page and matches one of the TAG constants.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学习页子页面刷新事件(RxBus)
 */
public class FragmentRefreshEvent {
    public static final int TAG_MYSTUDY = 1;//我的学习
    public static final int TAG_STUDYTASK = 2;//学习任务

    private int tag;

    public FragmentRefreshEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
