/*
 * Gathers everything shown for one course in a single mutable bean: descriptive text, teacher,
 * pricing and payment state, video and live-room identifiers, group messaging fields, start time,
 * and progress and study duration. Every member is a field with a direct getter and setter. No
 * value is computed or checked here, so callers decide which fields apply to a given course.
 */
package com.welreno.gongjiangyun.entity;

public class CourseDetails {

    /**
     * The String fields default to null, while the numeric ones default to 0 or 0.0, so an unset
     * numeric field cannot be told apart from a real zero.
     */
    private String courseType;
    private String courseName;
    private String coursePic;
    private int courseId;
    private int studyCount;
    private String courseDetails;
    private String teacherName;
    /**
     * price and payAmount are separate doubles with no link between them. Both are binary floating
     * point, so exact equality tests between computed amounts can fail; for example, 0.1 + 0.2 !=
     * 0.3.
     */
    private double price;
    private double payAmount;
    /**
     * An int flag rather than a boolean, so any int value can be stored. Code reading it decides
     * which values mean paid.
     */
    private int isPay;
    private String videoId;
    private String watchUrl;
    /**
     * courseHour is an int, so fractional hours cannot be represented, whereas courseProgress and
     * studyDuration below are doubles.
     */
    private int courseHour;
    private String groupIMId;
    private String groupIMSign;
    /**
     * Kept as text, so no date parsing or validation happens here. Its format is whatever the
     * caller stores.
     */
    private String startTime;
    private String playAuth;
    private String roomType;
    private String polyvLiveChannelId;
    private String courseSummary;
    private String courseStatus;
    /**
     * Nothing bounds this value; whether it is a fraction or a percentage, and its range, depend
     * on the code that sets it.
     */
    private double courseProgress;
    private double studyDuration;
    /**
     * Held as a String while isPay is an int, so the two flags cannot be compared or handled the
     * same way.
     */
    private String isSpeed;
    private String imid;

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(int courseHour) {
        this.courseHour = courseHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public String getCourseDetails() {
        return courseDetails;
    }

    public void setCourseDetails(String courseDetails) {
        this.courseDetails = courseDetails;
    }

    public String getGroupIMId() {
        return groupIMId;
    }

    public void setGroupIMId(String groupIMId) {
        this.groupIMId = groupIMId;
    }

    public String getGroupIMSign() {
        return groupIMSign;
    }

    public void setGroupIMSign(String groupIMSign) {
        this.groupIMSign = groupIMSign;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getWatchUrl() {
        return watchUrl;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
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

    public void setPolyvLiveChannelId(String polyvLiveChannelId) {
        this.polyvLiveChannelId = polyvLiveChannelId;
    }

    public double getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(double courseProgress) {
        this.courseProgress = courseProgress;
    }

    public double getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(double studyDuration) {
        this.studyDuration = studyDuration;
    }

    public String getIsSpeed() {
        return isSpeed;
    }

    public void setIsSpeed(String isSpeed) {
        this.isSpeed = isSpeed;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
