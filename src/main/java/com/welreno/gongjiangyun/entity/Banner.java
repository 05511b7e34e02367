/*
 * Carousel item with name, title, image and jump URL; unlike most entities here, it has setters,
 * so it can be built or edited in code as well as read from JSON.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 轮播图(getBanner)，也以 JSON 缓存在 SP
 */
public class Banner {
    private String name;
    private String title;
    private String img;
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
