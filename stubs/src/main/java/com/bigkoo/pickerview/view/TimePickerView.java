// Stand-in for Android-PickerView 4 (jcenter only): a bottom dialog with a wheel per shown date field; confirm reports the chosen date, kept within the range.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Shows the wheels in a plain Dialog pinned to the window's bottom, whereas the library by default
 * adds its picker to the activity's decor view with a slide-in animation and uses a dialog only in
 * dialog mode.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final PickerOptions mOptions;
    private final Dialog mDialog;
    private final WheelView[] mWheels = new WheelView[6];
    /** 各列当前值（月份 1-12）与各列第一项的值 */
    private final int[] mValues = new int[6], mMin = new int[6];

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * d);

        Calendar init = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) mValues[i] = value(init, i);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(context, "取消", options.textColorCancel, pad);
        TextView title = barText(context, options.textContentTitle, Color.BLACK, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", 0xFF057DFF, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        wheels.setPadding(pad, 0, pad, 0);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            final int field = i;
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mValues[field] = mMin[field] + index;
                    refresh();
                }
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (options.isCenterLabel) {
                TextView label = new TextView(context);
                label.setText(options.labels[i]);
                label.setTextColor(0xFF2A2A2A);
                label.setTextSize(options.textSizeContent);
                wheels.addView(label);
            }
        }
        root.addView(wheels);
        refresh();

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mOptions.timeSelectListener.onTimeSelect(selected().getTime(), null);
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    private static TextView barText(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static int value(Calendar c, int field) {
        return field == 1 ? c.get(Calendar.MONTH) + 1 : c.get(FIELDS[field]);
    }

    /** 前 field 列的值与 c 的相同 */
    private boolean samePrefix(Calendar c, int field) {
        for (int i = 0; i < field; i++) {
            if (mValues[i] != value(c, i)) return false;
        }
        return true;
    }

    /** 按范围与当月天数重算每列的可选值，把越界的值拉回，再刷新各滚轮 */
    private void refresh() {
        Calendar start = mOptions.startDate, end = mOptions.endDate;
        for (int i = 0; i < 6; i++) {
            int lo = i == 0 ? 1900 : i <= 2 ? 1 : 0;
            int hi = i == 0 ? 2100 : i == 1 ? 12 : i == 3 ? 23 : 59;
            if (i == 2) hi = new GregorianCalendar(mValues[0], mValues[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            if (start != null && samePrefix(start, i)) lo = Math.max(lo, value(start, i));
            if (end != null && samePrefix(end, i)) hi = Math.min(hi, value(end, i));
            mValues[i] = Math.max(lo, Math.min(hi, mValues[i]));
            mMin[i] = lo;
            if (mWheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) items.add(v + (mOptions.isCenterLabel ? "" : mOptions.labels[i]));
                mWheels[i].setAdapter(new ArrayWheelAdapter<>(items));
                mWheels[i].setCurrentItem(mValues[i] - lo);
            }
        }
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4], mValues[5]);
        if (mOptions.startDate != null && c.before(mOptions.startDate)) return mOptions.startDate;
        if (mOptions.endDate != null && c.after(mOptions.endDate)) return mOptions.endDate;
        return c;
    }
}
