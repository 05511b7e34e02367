/*
 * Holds one set of attendance figures as plain mutable properties: four values kept as Strings,
 * each paired with a companion ...Str String, plus two lists of StuInfo entries. Every getter
 * returns the stored field directly and every setter overwrites it with no checks, so callers fill
 * the object field by field and read it back unchanged.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class AttendanceClassStatistics {

    /**
     * These values are Strings, not numbers, so arithmetic needs parsing first. If they hold
     * digits, they compare as text: "3" sorts after "10".
     */
    private String missClass;
    private String missClassStr;
    private String late;
    private String lateStr;
    private String leaveEarly;
    private String leaveEarlyStr;
    private String leave;
    private String leaveStr;
    /**
     * Both lists are null until set. The getters hand back the same list object, so changes made
     * through it show up in this instance.
     */
    private List<StuInfo> abnormalStudentList;
    private List<StuInfo> normalStudentList;

    public String getMissClass() {
        return missClass;
    }

    public void setMissClass(String missClass) {
        this.missClass = missClass;
    }

    public String getMissClassStr() {
        return missClassStr;
    }

    public void setMissClassStr(String missClassStr) {
        this.missClassStr = missClassStr;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getLateStr() {
        return lateStr;
    }

    public void setLateStr(String lateStr) {
        this.lateStr = lateStr;
    }

    public String getLeaveEarly() {
        return leaveEarly;
    }

    public void setLeaveEarly(String leaveEarly) {
        this.leaveEarly = leaveEarly;
    }

    public String getLeaveEarlyStr() {
        return leaveEarlyStr;
    }

    public void setLeaveEarlyStr(String leaveEarlyStr) {
        this.leaveEarlyStr = leaveEarlyStr;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getLeaveStr() {
        return leaveStr;
    }

    public void setLeaveStr(String leaveStr) {
        this.leaveStr = leaveStr;
    }

    public List<StuInfo> getAbnormalStudentList() {
        return abnormalStudentList;
    }

    public void setAbnormalStudentList(List<StuInfo> abnormalStudentList) {
        this.abnormalStudentList = abnormalStudentList;
    }

    public List<StuInfo> getNormalStudentList() {
        return normalStudentList;
    }

    public void setNormalStudentList(List<StuInfo> normalStudentList) {
        this.normalStudentList = normalStudentList;
    }
}
