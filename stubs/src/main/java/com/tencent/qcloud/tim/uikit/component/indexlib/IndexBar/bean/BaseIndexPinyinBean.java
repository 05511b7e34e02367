// Stand-in for TUIKit's index list (never published): an item indexed by the pinyin initial of its text.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    /** the text the item is sorted and indexed by (e.g. a name) */
    public abstract String getTarget();
}
