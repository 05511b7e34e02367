/*
 * Two-level option tree for choosing a dorm-check scope; each parent has a string id, a name and
 * its childrens list, and each child has only an id and a name.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 查寝范围的两级选项：楼栋-楼层，或专业-班级
 */
public class BuildingFloor {

    private String id;
    private String name;
    private List<ChildrensBean> childrens;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildrensBean> getChildrens() {
        return childrens;
    }

    /**
     * 第二级（楼层或班级）
     */
    public static class ChildrensBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
