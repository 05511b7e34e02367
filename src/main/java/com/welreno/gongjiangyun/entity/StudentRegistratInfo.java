/*
 * Mutable bean for one student's registration record, with a getter and setter per field so a
 * screen can load it, change single fields and send the whole object back. Many values come in
 * pairs: a code field such as nation, eduLevel, eduSystem, educationType, learningForm or type,
 * and a matching ...Name field with its display text. Changing a code does not change its name, so
 * an editor should set both. The one extra accessor pair, getTypeIName/setTypeIName, reads and
 * writes typeName rather than a field of its own.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 学生学籍信息(getStudentRegistratInfo)；修改时整个对象以 JSON 提交(studentRegistratUpdate)。
 * gender "1"男 "2"女；type "1".."4" 为学籍状态，typeName/typeIName 为状态文字
 */
public class StudentRegistratInfo {

    /**
     * id identifies this record and studentId the student. Both are int, so a value that was never
     * set reads as 0 rather than null.
     */
    private int id;
    private int studentId;
    private String name;
    private String headImg;
    /**
     * Kept as a string code, so compare with equals("1") rather than as a number. Any value other
     * than the two documented codes is stored unchanged.
     */
    private String gender;
    private String nation;
    private String nationName;
    /**
     * Dates are plain strings with no parsing or format check here, so whatever text arrives is
     * sent back unchanged on update.
     */
    private String birthdate;
    private String entranceTime;
    private String leaveSchoolTime;
    /**
     * schoolId, schoolYear, majorId and classId are int while collegeId is a String. College ids
     * are therefore compared with equals and the others with ==.
     */
    private int schoolId;
    private int schoolYear;
    private String collegeId;
    private String collegeName;
    private int majorId;
    private String majorName;
    private int classId;
    private String className;
    private String eduLevel;
    private String eduLevelName;
    private String eduSystem;
    private String eduSystemName;
    private String educationType;
    private String educationTypeName;
    private String learningForm;
    private String learningFormName;
    /**
     * Held as plain text and, being part of the object, travels with the whole record whenever it
     * is submitted.
     */
    private String idcardCode;
    /**
     * studentNo and studentNumber are two separate fields with separate accessors; setting one
     * leaves the other as it was.
     */
    private String studentNo;
    private String studentNumber;
    /**
     * Status code as a string; its text lives in typeName, which setType does not touch.
     */
    private String type;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEntranceTime() {
        return entranceTime;
    }

    public void setEntranceTime(String entranceTime) {
        this.entranceTime = entranceTime;
    }

    public String getLeaveSchoolTime() {
        return leaveSchoolTime;
    }

    public void setLeaveSchoolTime(String leaveSchoolTime) {
        this.leaveSchoolTime = leaveSchoolTime;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(int schoolYear) {
        this.schoolYear = schoolYear;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }

    public String getEduLevelName() {
        return eduLevelName;
    }

    public void setEduLevelName(String eduLevelName) {
        this.eduLevelName = eduLevelName;
    }

    public String getEduSystem() {
        return eduSystem;
    }

    public void setEduSystem(String eduSystem) {
        this.eduSystem = eduSystem;
    }

    public String getEduSystemName() {
        return eduSystemName;
    }

    public void setEduSystemName(String eduSystemName) {
        this.eduSystemName = eduSystemName;
    }

    public String getEducationType() {
        return educationType;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public String getEducationTypeName() {
        return educationTypeName;
    }

    public void setEducationTypeName(String educationTypeName) {
        this.educationTypeName = educationTypeName;
    }

    public String getLearningForm() {
        return learningForm;
    }

    public void setLearningForm(String learningForm) {
        this.learningForm = learningForm;
    }

    public String getLearningFormName() {
        return learningFormName;
    }

    public void setLearningFormName(String learningFormName) {
        this.learningFormName = learningFormName;
    }

    public String getIdcardCode() {
        return idcardCode;
    }

    public void setIdcardCode(String idcardCode) {
        this.idcardCode = idcardCode;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the same field as getTypeName, so both names always give the same text.
     */
    public String getTypeIName() {
        return typeName;
    }

    /**
     * Writes typeName, so a later setTypeName call overwrites this value and the reverse.
     */
    public void setTypeIName(String typeIName) {
        this.typeName = typeIName;
    }
}
