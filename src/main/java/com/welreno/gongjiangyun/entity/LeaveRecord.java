/*
 * One page of leave records. Each record carries raw codes with display strings beside them:
 * leaveType with leaveTypeStr, and leaveStatus with leaveStatusStr. Logic can branch on the codes
 * while the screen shows the strings. The student name, avatar and class fill the teacher's view.
 * Every field is read-only through getters.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 请假记录分页结果
 */
public class LeaveRecord {
    /**
     * Null until filled.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int leaveRecordId;
        /**
         * Compare as text, e.g. "1", not the int 1.
         */
        private String leaveType;// 请假类型 key（数字）
        private String leaveTypeStr;
        /**
         * Eight possible values, all strings; leaveStatusStr carries the matching wording.
         */
        private String leaveStatus;// "0"-"7"
        private String leaveStatusStr;
        private String remarks;
        private String leaveStartTime;
        private String leaveEndTime;
        /**
         * Kept as text and not computed here from the start and end times.
         */
        private String leaveTimes;// 时长
        /**
         * Parse with that pattern before sorting or comparing records by time.
         */
        private String applicationTime;// yyyy-MM-dd HH:mm:ss
        private String name;// 学生姓名（老师端）
        private String headImg;
        private String className;

        public int getLeaveRecordId() {
            return leaveRecordId;
        }

        public String getLeaveType() {
            return leaveType;
        }

        public String getLeaveTypeStr() {
            return leaveTypeStr;
        }

        public String getLeaveStatus() {
            return leaveStatus;
        }

        public String getLeaveStatusStr() {
            return leaveStatusStr;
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

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getClassName() {
            return className;
        }
    }
}
