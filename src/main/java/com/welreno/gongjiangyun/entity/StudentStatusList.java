/*
 * Mutable result of a class registration list: two headcounts plus the student rows. The counts
 * are separate values and are not recomputed from list, so replacing list leaves count1 and count2
 * as they were.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 班级学籍列表(getClassStudentRegistratList)
 */
public class StudentStatusList {
    private int count1;//已注册人数
    private int count2;//待核查人数
    private List<StuInfo> list;

    public int getCount1() {
        return count1;
    }

    public void setCount1(int count1) {
        this.count1 = count1;
    }

    public int getCount2() {
        return count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public List<StuInfo> getList() {
        return list;
    }

    public void setList(List<StuInfo> list) {
        this.list = list;
    }
}
