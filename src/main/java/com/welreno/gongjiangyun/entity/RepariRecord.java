/*
 * Read-only repair request record holding contact, location, content, timestamps, type names,
 * images, a charge flag and a status code.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 报修记录
 */
public class RepariRecord {
    /**
     * A long, unlike the int ids used by the other record classes.
     */
    private long id;
    private String repairPhone;
    private String location;
    private String content;
    private String createTime;
    private String updateTime;
    private String repairTypeName;
    private String repairName;
    /**
     * Split on commas to get the individual images; "a,b" gives two entries.
     */
    private String imgUrl;// "a,b"
    /**
     * Boxed Integer, so null stays distinct from 0; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer isToll;// null 不显示，0 不收费
    private int status;// 0 待处理 1 处理中 2 已完成 3 已拒绝

    public long getId() {
        return id;
    }

    public String getRepairPhone() {
        return repairPhone;
    }

    public String getLocation() {
        return location;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getRepairTypeName() {
        return repairTypeName;
    }

    public String getRepairName() {
        return repairName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getIsToll() {
        return isToll;
    }

    public int getStatus() {
        return status;
    }
}
