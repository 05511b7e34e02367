/*
 * Holds one row of payment statistics. Ints identify the project, the major and the school year,
 * and a name labels the row. Text figures give the bills owed, paid and outstanding, the matching
 * amounts and a payment rate. Every figure comes from outside, and the class derives nothing:
 * lessCount is never computed from needCount and realityCount, and payCountRate is not
 * recalculated when the counts change.
 */
package com.welreno.gongjiangyun.entity;

public class StatisticsBill {
    /**
     * Primitive ints default to 0, so a row built without ids reads 0 for project, major and
     * school year.
     */
    private int projectId;
    private int majorId;
    private String name;
    private String needCount;			//需缴笔数
    private String realityCount;		//实缴笔数
    private String lessCount;			//欠费笔数
    private String needSum;				//需缴总金额
    private String realitySum;			//实缴总金额
    private String lessSum;				//欠费金额
    private String payCountRate;		//缴费率
    private int schoolYearId;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeedCount() {
        return needCount;
    }

    public void setNeedCount(String needCount) {
        this.needCount = needCount;
    }

    public String getRealityCount() {
        return realityCount;
    }

    public void setRealityCount(String realityCount) {
        this.realityCount = realityCount;
    }

    public String getLessCount() {
        return lessCount;
    }

    public void setLessCount(String lessCount) {
        this.lessCount = lessCount;
    }

    public String getNeedSum() {
        return needSum;
    }

    public void setNeedSum(String needSum) {
        this.needSum = needSum;
    }

    public String getRealitySum() {
        return realitySum;
    }

    public void setRealitySum(String realitySum) {
        this.realitySum = realitySum;
    }

    public String getLessSum() {
        return lessSum;
    }

    public void setLessSum(String lessSum) {
        this.lessSum = lessSum;
    }

    public String getPayCountRate() {
        return payCountRate;
    }

    /**
     * Stored exactly as set; this class does not fix whether the rate is a percentage or a
     * fraction.
     */
    public void setPayCountRate(String payCountRate) {
        this.payCountRate = payCountRate;
    }

    public int getSchoolYearId() {
        return schoolYearId;
    }

    public void setSchoolYearId(int schoolYearId) {
        this.schoolYearId = schoolYearId;
    }
}
