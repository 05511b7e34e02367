/*
 * Holds one dormitory's check result: the dorm name, its abnormal count and one entry per bed. The
 * count comes alongside the list rather than being computed from it here, so both values come from
 * the same source.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 一个宿舍的查寝情况，每个床位一条 DorStu
 */
public class DetailOutDTOS {

    private String dormName;
    /**
     * Not recomputed from dormDetailStatistics; counting entries whose statusName is not "正常" is a
     * separate calculation.
     */
    private int dormAbnormalCount;
    private List<DorStu> dormDetailStatistics;

    public String getDormName() {
        return dormName;
    }

    public int getDormAbnormalCount() {
        return dormAbnormalCount;
    }

    public List<DorStu> getDormDetailStatistics() {
        return dormDetailStatistics;
    }

    /**
     * 床位上的学生；attendanceId 为空表示没有出入记录
     */
    public static class DorStu {

        /**
         * Check for empty before using it as an id, since an empty value marks a bed with no
         * record.
         */
        private String attendanceId;
        private String bed;
        private String statusName;// "正常" 或异常状态
        private String studentName;
        private String studentDuty;

        public String getAttendanceId() {
            return attendanceId;
        }

        public String getBed() {
            return bed;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentDuty() {
            return studentDuty;
        }
    }
}
