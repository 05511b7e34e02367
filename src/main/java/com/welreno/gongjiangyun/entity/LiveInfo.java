/*
 * Carries one live session as a flat set of fields: identity, title and cover, course name,
 * summary and details, push, play and replay addresses, start time, play and comment totals,
 * status and visibility, group and organisation ids, teacher, room and course types, and payment
 * data. Most values are strings, including counts, prices and flags, so no arithmetic or
 * comparison happens here. Only courseType and courseSource are ints, and they read 0 until set.
 * Getters and setters copy values straight through with no checks.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 直播间直播实体类
 */
public class LiveInfo {
    /**
     * Kept as a String, so any id format fits and nothing here parses it as a number.
     */
    private String id;

    /**
     * 标题
     */
    private String liveTital;

    /**
     * 封面
     */
    private String pics;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课程摘要
     */
    private String summary;

    /**
     * 推流地址
     */
    private String pushUrl;

    /**
     * 直播地址
     */
    private String sowingUrl;

    /**
     * 回看地址
     */
    private String watchUrl;

    /**
     * 直播时间
     */
    private String startTime;

    /**
     * 课程详情
     */
    private String courseDetails;

    /**
     * 播放量
     */
    private String playSum;

    /**
     * 播放时长
     */
    private String playTimeSum;

    /**
     * 评论
     */
    private String commentSum;

    /**
     * 课程状态
     */
    private String status;

    /**
     * 是否可见
     */
    private String visibilityState;

    /**
     * Separate from courseId below; the class never derives one from the other, so each holds only
     * what was set on it.
     */
    private String courseIds;

    /**
     * 群id
     */
    private String groupIDS;

    /**
     * 直播类型
     */
    private String liveType;

    /**
     * 保利威频道id
     */
    private String polyvLiveChannelId;

    /**
     * 教师姓名
     */
    private String teacherName;

    /**
     * 学校对应的group_id
     */
    private String orgId;

    /**
     * 房间类型
     */
    private String roomType;

    /**
     * 课程类型
     */
    private int courseType;

    /**
     * 课程资源
     */
    private int courseSource;

    /**
     * 跳转到课程详情的id
     */
    private String courseId;

    /**
     * 组群头像
     */
    private String headImg;

    /**
     * 是否缴费
     */
    private String isPay;

    /**
     * 原价
     */
    private String price;

    /**
     * 实付价格
     */
    private String payAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveTital() {
        return liveTital;
    }

    public void setLiveTital(String liveTital) {
        this.liveTital = liveTital;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The push, play and replay addresses are three independent fields; setting one never fills
     * another.
     */
    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getSowingUrl() {
        return sowingUrl;
    }

    public void setSowingUrl(String sowingUrl) {
        this.sowingUrl = sowingUrl;
    }

    public String getWatchUrl() {
        return watchUrl;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCourseDetails() {
        return courseDetails;
    }

    public void setCourseDetails(String courseDetails) {
        this.courseDetails = courseDetails;
    }

    /**
     * Counts for plays, play time and comments come back as text, or as null if never set, so
     * sorting or adding them needs a numeric parse first.
     */
    public String getPlaySum() {
        return playSum;
    }

    public void setPlaySum(String playSum) {
        this.playSum = playSum;
    }

    public String getPlayTimeSum() {
        return playTimeSum;
    }

    public void setPlayTimeSum(String playTimeSum) {
        this.playTimeSum = playTimeSum;
    }

    public String getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(String commentSum) {
        this.commentSum = commentSum;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted, with no fixed set of status values enforced; the same holds for
     * visibilityState.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getVisibilityState() {
        return visibilityState;
    }

    public void setVisibilityState(String visibilityState) {
        this.visibilityState = visibilityState;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public String getGroupIDS() {
        return groupIDS;
    }

    /**
     * Stored as one String with no splitting or parsing.
     */
    public void setGroupIDS(String groupIDS) {
        this.groupIDS = groupIDS;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * A String here, unlike the int orgId in TaskGroupDetails.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getPolyvLiveChannelId() {
        return polyvLiveChannelId;
    }

    /**
     * The channel id is held as opaque text, and nothing in this class contacts the streaming
     * service.
     */
    public void setPolyvLiveChannelId(String polyvLiveChannelId) {
        this.polyvLiveChannelId = polyvLiveChannelId;
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * Primitive int, so an unset value reads 0 and cannot be told apart from a real code of 0;
     * courseSource behaves the same way.
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseSource() {
        return courseSource;
    }

    public void setCourseSource(int courseSource) {
        this.courseSource = courseSource;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsPay() {
        return isPay;
    }

    /**
     * A String rather than a boolean, so the class does not limit it to two values.
     */
    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    /**
     * The original price and payAmount are separate strings, and no discount or difference is
     * worked out here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Stores the paid amount as given, with no check against price.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
