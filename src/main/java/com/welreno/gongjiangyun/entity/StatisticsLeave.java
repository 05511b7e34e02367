/*
 * Read-only row for the leave statistics list. It holds the student, class, remarks, start and end
 * times, and the leave type both as an int code and as a name.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 请假统计列表项
 */
public class StatisticsLeave {
    private String studentName;
    private String className;
    private String remarks;
    private String leaveStartTime;
    private String leaveEndTime;
    /**
     * The int code and leaveTypeName are separate fields; this class does not keep them in
     * agreement.
     */
    private int leaveType;
    private String leaveTypeName;

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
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

    public int getLeaveType() {
        return leaveType;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }
}
