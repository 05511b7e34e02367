/*
 * The result of a dictionary-tree request: four lists, one per dictionary type, all using the same
 * node type. Only the lists for the requested types are filled and the rest stay null, so a caller
 * must null-check the list it reads. For example, asking only for repairType leaves the other
 * three null. Every field has a getter and setter.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 字典树(getDictTree)，按请求的 types 填对应的列表，其余为 null
 */
public class IndentityList {

    /**
     * The identity-verification options, which are the nodes whose pic is used.
     */
    private List<AppYonghurenzhengBean> app_yonghurenzheng;
    /**
     * The education-level options.
     */
    private List<AppYonghurenzhengBean> educationalLevel;
    /**
     * The education-system options.
     */
    private List<AppYonghurenzhengBean> educationalSystem;
    /**
     * The repair-type options.
     */
    private List<AppYonghurenzhengBean> repairType;

    public List<AppYonghurenzhengBean> getApp_yonghurenzheng() {
        return app_yonghurenzheng;
    }

    public void setApp_yonghurenzheng(List<AppYonghurenzhengBean> app_yonghurenzheng) {
        this.app_yonghurenzheng = app_yonghurenzheng;
    }

    public List<AppYonghurenzhengBean> getEducationalLevel() {
        return educationalLevel;
    }

    public void setEducationalLevel(List<AppYonghurenzhengBean> educationalLevel) {
        this.educationalLevel = educationalLevel;
    }

    public List<AppYonghurenzhengBean> getEducationalSystem() {
        return educationalSystem;
    }

    public void setEducationalSystem(List<AppYonghurenzhengBean> educationalSystem) {
        this.educationalSystem = educationalSystem;
    }

    public List<AppYonghurenzhengBean> getRepairType() {
        return repairType;
    }

    public void setRepairType(List<AppYonghurenzhengBean> repairType) {
        this.repairType = repairType;
    }

    /**
     * 字典树节点：name 显示，code 提交，pic 为身份认证的图片
     */
    public static class AppYonghurenzhengBean {

        private String name;
        private String code;
        private String pic;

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
