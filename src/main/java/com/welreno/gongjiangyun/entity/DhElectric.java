/*
 * Plain mutable holder for a dormitory room's location codes and a phone number. Each value is
 * read and written through its own getter and setter with no checks, so null or empty text passes
 * through unchanged.
 */
package com.welreno.gongjiangyun.entity;

public class DhElectric {
    private String physicalNo;// 宿舍编号
    private String roomNo;// 房间号
    private String doorNo;// 门号
    /**
     * Kept as a String, so leading zeros survive and no format is enforced.
     */
    private String mobile;// 手机号

    public String getPhysicalNo() {
        return physicalNo;
    }

    public void setPhysicalNo(String physicalNo) {
        this.physicalNo = physicalNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
