/*
 * Student bean that extends the UI kit's pinyin index base, so index lists group and sort it by
 * the text that getTarget returns. Besides identity and class fields, it carries an attendance
 * check code, an audit status, an update time, and a mutable select flag for picking students.
 */
package com.welreno.gongjiangyun.entity;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * 学生：选择学生的索引列表按 studentName 排序；也用于考勤结果、学籍列表和学生搜索
 */
public class StuInfo extends BaseIndexPinyinBean implements Serializable {

    private String studentId;
    private String studentName;
    private String name;
    private String headImg;
    private String gender;// "1" 男
    private String className;
    private String studentNo;
    /**
     * String codes, so compare them as text, such as "400", not as numbers.
     */
    private String checkType;// 200 迟到，300 早退，400 缺课，500 请假
    private String auditStatus;
    private String updateTime;
    /**
     * The only writable field; it starts false on each new instance.
     */
    private boolean select;

    /**
     * Index text comes from studentName, not from the separate name field.
     */
    @Override
    public String getTarget() {
        return studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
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

    public String getClassName() {
        return className;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
