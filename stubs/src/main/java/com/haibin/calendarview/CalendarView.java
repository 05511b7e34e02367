// Stand-in for CalendarView 3 by huanghaibin (jcenter only): a month grid with the scheme days marked; tap selects a day, swipe or scrollTo* changes the month within the range.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /** 显示中的年、月（1-12） */
    private int mYear, mMonth;
    /** 可选范围，yyyyMMdd 数值 */
    private int mMinKey = 19000101, mMaxKey = 20991231;
    private Calendar mSelected;
    private Map<String, Calendar> mScheme = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;
    private OnYearChangeListener mYearListener;
    private float mDownX, mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        java.util.Calendar today = java.util.Calendar.getInstance();
        mYear = today.get(java.util.Calendar.YEAR);
        mMonth = today.get(java.util.Calendar.MONTH) + 1;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        mMaxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        if (mYear * 100 + mMonth < mMinKey / 100) showMonth(minYear, minYearMonth);
        else if (mYear * 100 + mMonth > mMaxKey / 100) showMonth(maxYear, maxYearMonth);
        invalidate();
    }

    /** 按 Calendar.toString()（yyyyMMdd）为键标记日期，颜色取其 schemeColor */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mScheme = schemeDates;
        invalidate();
    }

    /** 翻到该日所在月并选中它（范围外则不动） */
    public void scrollToCalendar(int year, int month, int day) {
        if (!inRange(year, month, day)) return;
        showMonth(year, month);
        select(day(year, month, day), false);
    }

    /** 翻到上个月；本替身翻页没有动画 */
    public void scrollToPre(boolean smoothScroll) {
        int year = mMonth == 1 ? mYear - 1 : mYear, month = mMonth == 1 ? 12 : mMonth - 1;
        if (year * 100 + month < mMinKey / 100) return;
        showMonth(year, month);
        selectDefault();
    }

    /** 翻到下个月；本替身翻页没有动画 */
    public void scrollToNext(boolean smoothScroll) {
        int year = mMonth == 12 ? mYear + 1 : mYear, month = mMonth == 12 ? 1 : mMonth + 1;
        if (year * 100 + month > mMaxKey / 100) return;
        showMonth(year, month);
        selectDefault();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private boolean inRange(int year, int month, int day) {
        int key = year * 10000 + month * 100 + day;
        return key >= mMinKey && key <= mMaxKey;
    }

    private int daysInMonth() {
        return new GregorianCalendar(mYear, mMonth - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 该月 1 号之前空出的格数（周日为第一列） */
    private int firstOffset() {
        return new GregorianCalendar(mYear, mMonth - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private void showMonth(int year, int month) {
        if (year == mYear && month == mMonth) return;
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        invalidate();
        if (mMonthListener != null) mMonthListener.onMonthChange(year, month);
        if (yearChanged && mYearListener != null) mYearListener.onYearChange(year);
    }

    /** 翻页后选中今天（在该月时）或该月范围内的第一天 */
    private void selectDefault() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        if (today.get(java.util.Calendar.YEAR) == mYear && today.get(java.util.Calendar.MONTH) + 1 == mMonth) {
            select(day(mYear, mMonth, today.get(java.util.Calendar.DAY_OF_MONTH)), false);
            return;
        }
        for (int d = 1; d <= daysInMonth(); d++) {
            if (inRange(mYear, mMonth, d)) {
                select(day(mYear, mMonth, d), false);
                return;
            }
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        invalidate();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, isClick);
    }

    private float headerHeight() {
        return 32 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (300 * mDensity), widthMeasureSpec),
                resolveSize((int) (headerHeight() + 6 * 44 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = mDensity, cellW = getWidth() / 7f, rowH = (getHeight() - headerHeight()) / 6f;
        mPaint.setTextSize(13 * d);
        mPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], cellW * (i + 0.5f), headerHeight() * 0.65f, mPaint);
        int offset = firstOffset();
        // Only this month's days are drawn; the library's default month mode also fills the grid
        // with days of the neighbouring months.
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = offset + day - 1;
            float cx = cellW * (index % 7 + 0.5f), cy = headerHeight() + rowH * (index / 7 + 0.5f);
            Calendar calendar = day(mYear, mMonth, day);
            if (mSelected != null && mSelected.toString().equals(calendar.toString())) {
                mPaint.setColor(0xFFE6E6E6);
                canvas.drawCircle(cx, cy, Math.min(cellW, rowH) * 0.42f, mPaint);
            }
            Calendar scheme = mScheme == null ? null : mScheme.get(calendar.toString());
            if (scheme != null) {
                mPaint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + rowH * 0.28f, 2.5f * d, mPaint);
            }
            mPaint.setTextSize(15 * d);
            mPaint.setColor(inRange(mYear, mMonth, day) ? 0xFF333333 : 0xFFCCCCCC);
            canvas.drawText(String.valueOf(day), cx, cy + 5 * d, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                // A month turns only on release after a horizontal move of over 50 dp, with no
                // drag or animation; the library pages months in a ViewPager that follows the
                // finger.
                if (Math.abs(dx) > 50 * mDensity && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    // 横向滑动翻月
                    if (dx < 0) scrollToNext(true);
                    else scrollToPre(true);
                    return true;
                }
                performClick();
                float rowH = (getHeight() - headerHeight()) / 6f;
                if (event.getY() < headerHeight()) return true;
                int index = (int) ((event.getY() - headerHeight()) / rowH) * 7 + Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
                int day = index - firstOffset() + 1;
                if (day < 1 || day > daysInMonth()) return true;
                Calendar calendar = day(mYear, mMonth, day);
                if (!inRange(mYear, mMonth, day)) {
                    if (mSelectListener != null) mSelectListener.onCalendarOutOfRange(calendar);
                } else {
                    select(calendar, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** 本替身只显示月视图，不会调用 */
    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    /** 本替身没有年视图，不会调用 */
    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
