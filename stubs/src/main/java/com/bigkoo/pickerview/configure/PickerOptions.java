// Stand-in for Android-PickerView 4 (jcenter only): the settings a TimePickerBuilder collects for its TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** 年、月、日、时、分、秒各列是否显示 */
    public boolean[] type = {true, true, true, false, false, false};
    public String textContentTitle = "";
    public int textColorCancel = 0xFF057DFF;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public Calendar date, startDate, endDate;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    /** true：单位只在选中行旁显示一次；false：每一项都带单位 */
    public boolean isCenterLabel;
}
