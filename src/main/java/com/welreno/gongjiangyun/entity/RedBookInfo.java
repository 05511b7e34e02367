/*
 * Semester content entry holding an id, name, cover image and intro, all mutable through paired
 * getters and setters.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 红书宝学期内容(getSemesterContentList)
 */
public class RedBookInfo {
    /**
     * Primitive int, so an id that is never set reads as 0.
     */
    private int contentId;
    private String semesterContentName;
    /**
     * Cover image reference kept as a plain String; nothing here checks its format.
     */
    private String coverImg;
    private String intro;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getSemesterContentName() {
        return semesterContentName;
    }

    public void setSemesterContentName(String semesterContentName) {
        this.semesterContentName = semesterContentName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
