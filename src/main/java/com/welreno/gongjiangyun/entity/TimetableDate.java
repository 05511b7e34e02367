/*
 * Mutable cell of the live timetable. select has no link to other cells, so a caller changing the
 * selection must clear the other cells itself.
 */
package com.welreno.gongjiangyun.entity;

/**
 * 直播课表的一格(星期或日期)
 */
public class TimetableDate {
    private boolean select;
    private String showTime;//显示文字
    private String dateStr;//yyyy-M-d，星期格为空

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
