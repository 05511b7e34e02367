/*
 * Read-only leave request detail. It holds the student's identity and contacts, class and
 * dormitory, the handling teacher, leave type, period, status fields, proof images, a reason for
 * not returning to school, and an approvalList of ApprovalListBean steps. Status is split between
 * approvalStatus, a String, and leaveStatus, an int, so they are compared in different ways. The
 * nested ApprovalListBean has setters for title and operation time but not for the result.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 请假详情（学生端与老师审批端共用），approvalList 为审批进度
 */
public class StuLeaveDetails {
    /**
     * Primitive int key, so a value that is never supplied reads as 0.
     */
    private int leaveRecordId;
    private String studentId;
    private String name;
    private String headImg;
    private String gender;// "1" 男
    private String studentNo;
    private String studentPhone;
    private String parentPhone;
    private String className;
    private String dormitoryName;
    private String teacherName;
    private String teacherPhone;
    private String leaveTypeStr;
    private String remarks;
    private String leaveStartTime;
    private String leaveEndTime;
    /**
     * Kept as text separate from the start and end times; nothing in this class derives it from
     * them.
     */
    private String leaveTimes;
    private String applicationTime;
    /**
     * String code, so "0" is matched as text rather than numerically.
     */
    private String approvalStatus;// "0" 审批中
    /**
     * Only the range 0 to 7 is listed; this class does not check the range.
     */
    private int leaveStatus;// 0-7
    private int leaveCount;// 已批准请假次数
    /**
     * Split on commas to get each image; "a,b" gives two entries and a value without a comma gives
     * one.
     */
    private String proveImg;// 证明图片 "a,b"
    private String reason;// 无法到校原因
    private String reasonTime;
    /**
     * Null if it is never filled, so check for null before iterating.
     */
    private List<ApprovalListBean> approvalList;

    public int getLeaveRecordId() {
        return leaveRecordId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getGender() {
        return gender;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public String getClassName() {
        return className;
    }

    public String getDormitoryName() {
        return dormitoryName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public String getLeaveTypeStr() {
        return leaveTypeStr;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getLeaveStartTime() {
        return leaveStartTime;
    }

    public String getLeaveEndTime() {
        return leaveEndTime;
    }

    public String getLeaveTimes() {
        return leaveTimes;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public int getLeaveStatus() {
        return leaveStatus;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public String getProveImg() {
        return proveImg;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonTime() {
        return reasonTime;
    }

    public List<ApprovalListBean> getApprovalList() {
        return approvalList;
    }

    /**
     * 审批进度（报修进度也用它）
     */
    public static class ApprovalListBean {
        private String title;
        private String operationTime;
        private String operationResult;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public String getOperationResult() {
            return operationResult;
        }
    }
}
