/*
 * Holds one course comment. Only isLike and likeNum have setters, so a like can be reflected on
 * the existing object. Change the two together, e.g. isLike 0 to 1 with likeNum 4 to 5.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 课程评论
 */
public class Comment {
    private int id;
    private int isLike;//0 未点赞
    private int likeNum;
    private String name;
    private String content;
    private String headImg;
    /**
     * A float, so fractional scores such as 4.5 are kept.
     */
    private float score;
    private String createTime;

    public int getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public float getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }
}
