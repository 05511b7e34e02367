/*
 * Describes one application group: a name and its child entries. Each child describes one entry
 * point by id, name, code, kind, link and icon. Every field on both levels has a getter and
 * setter. A child's type decides how the entry opens, and link and pic carry what it needs for
 * that.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 应用分组(getFunctionDictTree)
 */
public class FunctionInfo {
    private String name;
    /**
     * Null until set.
     */
    private List<ChildrensBean> childrens;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildrensBean> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<ChildrensBean> childrens) {
        this.childrens = childrens;
    }

    public static class ChildrensBean {
        /**
         * Numeric id, kept separately from the text code.
         */
        private int id;
        private String name;
        private String code;
        /**
         * Only the three listed values are documented; any other int has no defined meaning here.
         */
        private int type;//1 原生页面 2 H5链接 3 e上学
        private String link;
        private String pic;//图标

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
