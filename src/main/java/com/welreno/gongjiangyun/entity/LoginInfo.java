/*
 * Mutable bean for the signed-in user, with one getter and setter per field. It holds identity,
 * tokens, school affiliation and both student-side and teacher-side details. Two fields have two
 * accessor names each: department and departmentName use the same field, and staff and staffing
 * use the same field. A value written under one name is therefore read back under the other.
 * Unassigned int fields read as 0, which is the same as isAuth's "not verified" code and leaves
 * isManageDorm off the dorm-manager value.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 登录用户信息(login、getUserById 等返回)，登录后存于 MyApp.loginInfo 及 SP "logininfo"
 */
public class LoginInfo {
    /**
     * Int key, separate from the String userId below; this class does not keep the two in step.
     */
    private int id;
    private String userId;
    /**
     * token and childToken are independent fields, so setting one leaves the other as it was.
     */
    private String token;
    private String childToken;//子账号token(H5页面使用)
    private String userName;//登录手机号
    private String name;
    private String headImg;
    private String pic;
    /**
     * Values other than 1 and 2, including the 0 of a field that was never set, have no meaning
     * listed here.
     */
    private int sex;//1 男 2 女
    private String phone;
    private String idCard;
    /**
     * The int default of 0 equals the "not verified" code, so a record whose field was never
     * filled reads as not verified.
     */
    private int isAuth;//0 未认证 1 学生 2 教师
    private int schoolId;
    private String schoolName;
    /**
     * studentId and teacherId are both ints that default to 0, so one object can carry either set
     * of details, or both.
     */
    private int studentId;
    private String studentNo;
    private String collegeName;
    private String majorName;
    private String className;
    private String schoolYearName;
    private String dormityName;
    private String typeStr;
    private int teacherId;
    private String jobNumber;
    private String job;
    private String departmentName;
    private String staffing;
    /**
     * Only emptiness is tested, not the content, so any non-empty String counts as a leader, even
     * "0".
     */
    private String leader;//领导标识，非空时应用列表带上
    /**
     * Any value other than 1, including the default 0, falls outside the one listed case.
     */
    private int isManageDorm;//1 宿管(按楼栋楼层查寝)
    /**
     * Primitive int, so a count that is never supplied reads as 0 rather than null.
     */
    private int registratCheckNum;//待核查学籍数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChildToken() {
        return childToken;
    }

    public void setChildToken(String childToken) {
        this.childToken = childToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolYearName() {
        return schoolYearName;
    }

    public void setSchoolYearName(String schoolYearName) {
        this.schoolYearName = schoolYearName;
    }

    public String getDormityName() {
        return dormityName;
    }

    public void setDormityName(String dormityName) {
        this.dormityName = dormityName;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Alias for getDepartmentName; both return the single departmentName field.
     */
    public String getDepartment() {
        return departmentName;
    }

    /**
     * Writes departmentName, so it overwrites what setDepartmentName stored, and the reverse is
     * also true.
     */
    public void setDepartment(String department) {
        this.departmentName = department;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Alias for getStaffing, reading the same staffing field.
     */
    public String getStaff() {
        return staffing;
    }

    /**
     * Shares the staffing field with setStaffing; whichever of the two is called last decides the
     * stored value.
     */
    public void setStaff(String staff) {
        this.staffing = staff;
    }

    public String getStaffing() {
        return staffing;
    }

    public void setStaffing(String staffing) {
        this.staffing = staffing;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public int getIsManageDorm() {
        return isManageDorm;
    }

    public void setIsManageDorm(int isManageDorm) {
        this.isManageDorm = isManageDorm;
    }

    public int getRegistratCheckNum() {
        return registratCheckNum;
    }

    public void setRegistratCheckNum(int registratCheckNum) {
        this.registratCheckNum = registratCheckNum;
    }
}
