/*
 * Holds one summary of normal and abnormal counts for a scope described by major, building, floor
 * and class text, plus chart series in nested ChartsAttStatisticsBean entries. All members are
 * plain fields with pass-through accessors. Nothing is derived, so the counts and the chart data
 * stay consistent only if the caller sets them together.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

public class CheckTheBedInfo {

    private String classDesc;
    private String floorDesc;
    /**
     * Both counts are ints defaulting to 0, so an unset count reads the same as a real zero.
     */
    private int abnormalCount;
    private String scopeMajor;
    private String scopeFloor;
    private String title;
    private String scopeBuilding;
    private String scopeClass;
    private int normalCount;
    /**
     * Typed as Object, so it accepts any value, and readers must check or cast its runtime type
     * before use.
     */
    private Object detailOutDTOS;
    private List<ChartsAttStatisticsBean> chartsAttStatistics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public int getAbnormalCount() {
        return abnormalCount;
    }

    public void setAbnormalCount(int abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    public Object getDetailOutDTOS() {
        return detailOutDTOS;
    }

    public void setDetailOutDTOS(Object detailOutDTOS) {
        this.detailOutDTOS = detailOutDTOS;
    }

    public List<ChartsAttStatisticsBean> getChartsAttStatistics() {
        return chartsAttStatistics;
    }

    public void setChartsAttStatistics(List<ChartsAttStatisticsBean> chartsAttStatistics) {
        this.chartsAttStatistics = chartsAttStatistics;
    }

    public String getScopeClass() {
        return scopeClass;
    }

    public void setScopeClass(String scopeClass) {
        this.scopeClass = scopeClass;
    }

    public String getScopeBuilding() {
        return scopeBuilding;
    }

    public void setScopeBuilding(String scopeBuilding) {
        this.scopeBuilding = scopeBuilding;
    }

    public String getScopeFloor() {
        return scopeFloor;
    }

    public void setScopeFloor(String scopeFloor) {
        this.scopeFloor = scopeFloor;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public String getFloorDesc() {
        return floorDesc;
    }

    public void setFloorDesc(String floorDesc) {
        this.floorDesc = floorDesc;
    }

    public String getScopeMajor() {
        return scopeMajor;
    }

    public void setScopeMajor(String scopeMajor) {
        this.scopeMajor = scopeMajor;
    }

    /**
     * Static nested class, so it can be created without a CheckTheBedInfo instance. Each entry
     * pairs a status name with its list of counts.
     */
    public static class ChartsAttStatisticsBean {

        private String statusName;
        /**
         * Holds boxed Integers, so an element may be null, and unboxing such an element to int
         * throws NullPointerException.
         */
        private List<Integer> statisticCount;

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public List<Integer> getStatisticCount() {
            return statisticCount;
        }

        public void setStatisticCount(List<Integer> statisticCount) {
            this.statisticCount = statisticCount;
        }
    }
}
