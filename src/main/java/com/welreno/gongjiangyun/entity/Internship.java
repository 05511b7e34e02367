/*
 * Serializable record of one student's internship placement, linking the student and the
 * enterprise ids to the post's name, requirements, content, type and time span, with counts of
 * clock-in days and journal entries and a list of word limits. Getters and setters pass values
 * straight through. The int fields read 0 until set. The word-limit list is stored by reference,
 * so later changes the caller makes to that list show up here.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;
import java.util.List;

public class Internship implements Serializable {
    /**
     * Primitive int, so an unset id reads 0 and cannot be told apart from a real id of 0;
     * studentId and enterpriseId behave the same way.
     */
    private int internshipId;
    private int studentId;					//学生id
    private int enterpriseId;               //企业id
    private String internshipName;          //岗位名称
    private String internshipReq;           //岗位要求
    private String internshipContent;       //实习内容

    private String internshipType;          //实习类别
    private String startTime;               //开始时间
    private String endTime;                 //结束时间
    private int clockInDay;                 //打卡天数
    private int journalNum;                 //日志条数
    private String enterpriseName;//企业名称
    private List<WordLimit> wordLimit;//字数限制

    public int getInternshipId() {
        return internshipId;
    }

    public void setInternshipId(int internshipId) {
        this.internshipId = internshipId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Kept as text with no date type or format check, so comparing it with endTime needs parsing
     * by the caller.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getClockInDay() {
        return clockInDay;
    }

    public void setClockInDay(int clockInDay) {
        this.clockInDay = clockInDay;
    }

    public int getJournalNum() {
        return journalNum;
    }

    /**
     * Any int is accepted, including negatives; nothing here ties this count to the journal
     * entries themselves.
     */
    public void setJournalNum(int journalNum) {
        this.journalNum = journalNum;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getInternshipName() {
        return internshipName;
    }

    public void setInternshipName(String internshipName) {
        this.internshipName = internshipName;
    }

    public String getInternshipContent() {
        return internshipContent;
    }

    public void setInternshipContent(String internshipContent) {
        this.internshipContent = internshipContent;
    }

    public String getInternshipReq() {
        return internshipReq;
    }

    public void setInternshipReq(String internshipReq) {
        this.internshipReq = internshipReq;
    }

    public String getInternshipType() {
        return internshipType;
    }

    public void setInternshipType(String internshipType) {
        this.internshipType = internshipType;
    }

    public List<WordLimit> getWordLimit() {
        return wordLimit;
    }

    /**
     * Keeps the given list reference without copying it, and accepts null.
     */
    public void setWordLimit(List<WordLimit> wordLimit) {
        this.wordLimit = wordLimit;
    }
}
