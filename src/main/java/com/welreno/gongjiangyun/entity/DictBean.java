/*
 * One dictionary item, with getters and setters on all three fields.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 字典项：key 为提交的编码，value 为显示文字；name 只有筛选项(ScreenPop)使用
 */
public class DictBean {

    /**
     * The value that gets submitted, while value is only shown; picking an item displays value and
     * sends key.
     */
    private String key;
    private String value;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
