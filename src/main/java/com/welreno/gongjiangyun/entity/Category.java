/*
 * A name and code pair for one home-page course category; both fields have setters, so the object
 * can be filled field by field.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 首页课程分类(getCategory)，也以 JSON 缓存在 SP "hometab"
 */
public class Category {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
