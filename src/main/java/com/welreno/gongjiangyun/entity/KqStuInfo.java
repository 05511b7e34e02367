/*
 * A student who can be picked for attendance. It extends the pinyin index bean, so an indexed list
 * can group students by the name that getTarget returns. equals and hashCode depend on studentId
 * alone. Two objects with the same id but different selected flags or classes therefore count as
 * one entry in a HashSet. Changing studentId while the object is in a set would leave it under the
 * wrong hash.
 */
package com.welreno.gongjiangyun.entity;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * 考勤选择的学生。放在 HashSet 中，同一学生（studentId 相同）视为同一元素，
 * 这样每页重新解析出的对象也能与之前选中的匹配
 */
public class KqStuInfo extends BaseIndexPinyinBean implements Serializable {

    private int studentId;
    private String studentName;
    private String studentNo;
    private String headImg;
    private int classId;
    private String className;
    private String code;// classId_studentId
    private boolean selected;
    /**
     * Starts true and has no setter in this class.
     */
    private boolean enable = true;// 不可用时不能点选

    /**
     * Supplies the text the index bean builds its pinyin from, so a null studentName gives no
     * index letter to group by.
     */
    @Override
    public String getTarget() {
        return studentName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public boolean equals(Object o) {
        // Any KqStuInfo, including a subclass instance, with the same studentId compares equal,
        // whatever its selected, classId or code.
        if (this == o) return true;
        if (!(o instanceof KqStuInfo)) return false;
        return studentId == ((KqStuInfo) o).studentId;
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash, e.g. student 1024 hashes to 1024; this stays consistent
        // with equals because both read only studentId.
        return studentId;
    }
}
