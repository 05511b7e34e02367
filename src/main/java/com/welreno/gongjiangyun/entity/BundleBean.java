/*
 * Carries a group of values between callers in one Serializable object: a count, a class id, an
 * all-flag, sets and a list of entries, an id set and an untyped map. Its accessors only store and
 * return the references they receive.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BundleBean implements Serializable {

    private int totalCount;
    private Set<KqStuInfo> stuInfoSet;
    private List<KqRequestStu> stuList;
    private Set<KqStuInfo> noSignInfoSet;
    /**
     * Declared public, so code can read or replace it directly as well as through getIds and
     * setIds.
     */
    public Set<Integer> ids;
    private int  classId ;
    /**
     * Follows the JavaBeans boolean form, so isAll and setAll expose it as a property named all.
     * It defaults to false.
     */
    private boolean isAll;
    private Map<Integer,Object> temps;

    public List<KqRequestStu> getStuList() {
        return stuList;
    }

    public void setStuList(List<KqRequestStu> stuList) {
        this.stuList = stuList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public Map<Integer, Object> getTemps() {
        return temps;
    }

    public void setTemps(Map<Integer, Object> temps) {
        this.temps = temps;
    }

    public Set<KqStuInfo> getStuInfoSet() {
        return stuInfoSet;
    }

    public void setStuInfoSet(Set<KqStuInfo> stuInfoSet) {
        this.stuInfoSet = stuInfoSet;
    }

    public Set<KqStuInfo> getNoSignInfoSet() {
        return noSignInfoSet;
    }

    public void setNoSignInfoSet(Set<KqStuInfo> noSignInfoSet) {
        this.noSignInfoSet = noSignInfoSet;
    }

    public Set<Integer> getIds() {
        return ids;
    }

    public void setIds(Set<Integer> ids) {
        this.ids = ids;
    }
}
