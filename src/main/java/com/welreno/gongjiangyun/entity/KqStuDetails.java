/*
 * One attendance record as a student sees it, with the activity's name, time, participants, place
 * and remark, plus its process steps. Everything is read-only, and nothing here sorts processList,
 * so the steps stay in the order they were filled.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 学生查看的一条考勤记录详情及签到流程
 */
public class KqStuDetails {

    private String name;
    private String checkDate;
    /**
     * A single string, not a list like the teacher-side attendStudentsData.
     */
    private String attendStudents;
    private String address;
    private String remark;
    private List<ProcessListBean> processList;

    public String getName() {
        return name;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getAttendStudents() {
        return attendStudents;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public List<ProcessListBean> getProcessList() {
        return processList;
    }

    /**
     * 流程节点
     */
    public static class ProcessListBean {

        private String title;
        private String statusStr;
        /**
         * The time of this step, separate from the record's own checkDate.
         */
        private String checkDate;

        public String getTitle() {
            return title;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getCheckDate() {
            return checkDate;
        }
    }
}
