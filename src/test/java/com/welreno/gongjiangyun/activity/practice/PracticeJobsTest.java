/*
 * These tests run the internship (实习) and practical-training (实训) screens under Robolectric. Each
 * one goes through an AppHost: it logs in, opens a screen from its tile or by intent, drives the
 * UI, and checks what is shown or stored against the records in the host's backend state. Before
 * each test, setUp clears the shared geocoder place, resets the LocationUtils2 singleton by
 * reflection and builds a fresh host; tearDown stops that host afterwards. Work that finishes off
 * the main thread is awaited with host.until. Device inputs are faked: a granted permission, a
 * geocoded place, a GPS fix, and picked files written to the cache directory.
 */
package com.welreno.gongjiangyun.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingActivity;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingCommitDetailsActivity;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingCommitListActivity;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingDetailsActivity;
import com.welreno.gongjiangyun.activity.practicaltraining.PracticalTrainingTaskActivity;
import com.welreno.gongjiangyun.utils.LocationUtils2;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

/** 实习 (jobs 25–32 and the 实习 tile) and 实训 (jobs 33–37), from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PracticeJobsTest.PlaceGeocoder.class)
public class PracticeJobsTest {
    /**
     * Built anew in setUp and stopped in tearDown; every helper reaches the app, the backend state
     * and the UI drivers through this host.
     */
    private AppHost host;

    /** The device's geocoder: the place a test sets, for any fix. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static, so every Geocoder the app creates during a test sees the same value; setUp
         * resets it to null so a place set by one test does not carry into the next.
         */
        static Address place;

        /**
         * Ignores the coordinates and maxResults: any fix resolves to the one set place, and with
         * none set the app gets an empty list and therefore no address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return place == null ? new ArrayList<>() : Collections.singletonList(place);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Must be cleared before the host exists so that no screen opened later can see an earlier
        // test's place.
        PlaceGeocoder.place = null;
        // a new process: the location helper binds to this test's application
        Field location = LocationUtils2.class.getDeclaredField("instance");
        // The field is private, so access has to be forced before it can be written.
        location.setAccessible(true);
        // The null target is accepted because the field is static; clearing it stops a helper
        // bound to an earlier test's application from being reused.
        location.set(null, null);
        host = new AppHost();
        // Written once per test, after the host exists and before any login or tile tap.
        SPUtils.put(Constants.LOGIN_FIRSH, false);
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so no host outlives its test.
        host.stop();
    }

    /** Logs in as 李明 and opens his internship from the 实习 tile. */
    private MyPracticeActivity openInternship() {
        // the tile asks for the internship first, so the screen may open only after the tap
        Activity opened = host.tile(host.login("13800000001", "stu123456"), "实习");
        // A null result means no screen had started by the time the tap returned; the wait below
        // covers the internship request that has to finish first.
        if (opened == null) {
            // Polls until the app has queued a started activity, so host.next has something to
            // return.
            host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
            opened = host.next();
        }
        // Throws ClassCastException if the tile opened any other screen, which fails the test at
        // this point.
        return (MyPracticeActivity) opened;
    }

    /**
     * Requires a prior login, since the key is the logged-in student's id taken from
     * MyApp.loginInfo.
     */
    private JsonObject internship() {
        return host.backend.state.find("internships", "studentId", MyApp.loginInfo.getStudentId());
    }

    private List<JsonObject> records(String list, String field, Object value) {
        // Both sides are compared as strings, so an int such as 1 matches a stored 1 or "1";
        // records without the field are skipped instead of failing on a missing member.
        return host.backend.state.where(list, o -> o.has(field) && o.get(field).getAsString().equals(String.valueOf(value)));
    }

    private static String text(Activity activity, int id) {
        // Fails with a cast or null-pointer error if the id is absent or is not a TextView, and
        // either one fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentWithoutAnInternshipIsToldSo() {
        // This second account has no internship record, so the tile should stop at a toast.
        host.tile(host.login("13800000004", "stu223456"), "实习");
        // The toast appears only after the internship request returns, so it is polled for, not
        // read at once.
        host.until(() -> "您还没有实习企业".equals(ShadowToast.getTextOfLatestToast()));
        // A null result confirms that no activity was started.
        assertNull(host.next());
    }

    @Test
    public void internshipShowsItsHeaderAndTabsAndAChangeOfCompanyGoesToReview() {
        MyPracticeActivity practice = openInternship();
        JsonObject in = internship();
        // The company shown is resolved through the internship's enterpriseId, not copied from the
        // internship record.
        String company = host.backend.state.find("enterprises", "enterpriseId", in.get("enterpriseId").getAsString()).get("enterpriseName").getAsString();
        // Counts distinct calendar days: the first ten characters of time are the yyyy-MM-dd part,
        // so three sign-ins spread over two dates count as 2.
        long days = records("internshipSignIns", "internshipId", in.get("internshipId")).stream()
                .map(o -> o.get("time").getAsString().substring(0, 10)).distinct().count();
        assertEquals(company, text(practice, R.id.tv_companyName));
        assertEquals(in.get("internshipType").getAsString(), text(practice, R.id.tv_internshipName));
        assertEquals("实习周期：" + in.get("startTime").getAsString() + "-" + in.get("endTime").getAsString(), text(practice, R.id.tv_cycle));
        assertEquals("实习天数：" + days + "天    要求日报：" + in.get("journalNum").getAsInt() + "篇", text(practice, R.id.tv_day));
        ViewPager pager = practice.findViewById(R.id.vp_content);
        assertEquals("实习内容", pager.getAdapter().getPageTitle(0));
        assertTrue(texts(pager).contains(in.get("internshipContent").getAsString()));
        // Switches without animation, and the idle that follows lets the second page lay out
        // before its texts are read.
        pager.setCurrentItem(1, false);
        host.idle();
        assertTrue(texts(pager).contains(in.get("internshipReq").getAsString()));

        // no change pending: the form, whose required fields are checked in order
        host.click(practice.findViewById(R.id.tv_changeCompany));
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity form = host.next();
        assertTrue(form instanceof PracticeAddCompanyActivity);
        // On an empty form the first check to fail is the company name.
        host.click(form.findViewById(R.id.tv_commit));
        assertEquals("企业全称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("钱塘精密制造有限公司");
        ((EditText) form.findViewById(R.id.et_code)).setText("91330100MA2H000009");
        ((EditText) form.findViewById(R.id.et_address)).setText("杭州市钱塘区江东大道9号");
        ((EditText) form.findViewById(R.id.et_contacts)).setText("孙丽");
        // Four fields are filled but the phone is not, so the phone check is the first to fail.
        host.click(form.findViewById(R.id.tv_commit));
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
        // Checks that failed validation sent nothing to the backend.
        assertTrue(records("enterpriseApplies", "internshipId", in.get("internshipId")).isEmpty());
        ((EditText) form.findViewById(R.id.et_phone)).setText("0571-86660009");
        // the period: a start a year on (today itself has passed by the confirm), the end as offered
        host.click(form.findViewById(R.id.tv_startTime));
        confirmPicker(true);
        host.click(form.findViewById(R.id.tv_endTime));
        // The end date is confirmed unchanged, whatever the picker offers.
        confirmPicker(false);
        String start = text(form, R.id.tv_startTime);
        // The value itself is the failure message, so an unexpected format shows up in the report.
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d"));
        host.click(form.findViewById(R.id.tv_commit));
        // The form finishes only after the submission succeeds.
        host.until(form::isFinishing);
        assertEquals("更换企业申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject apply = records("enterpriseApplies", "internshipId", in.get("internshipId")).get(0);
        assertEquals("0", apply.get("status").getAsString());
        assertEquals("孙丽", apply.get("contacts").getAsString());
        // orgEnterprise holds the company being left, that is, the internship's current
        // enterpriseId.
        assertEquals(in.get("enterpriseId").getAsString(), apply.get("orgEnterprise").getAsString());
        assertEquals(start, apply.get("startTime").getAsString());
        // The stored dates must equal exactly what the form displayed.
        assertEquals(text(form, R.id.tv_endTime), apply.get("endTime").getAsString());

        // now pending: the review page names the requested company
        host.click(practice.findViewById(R.id.tv_changeCompany));
        // The click is on the internship screen, which is still open under the finished form.
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Activity review = host.next();
        assertTrue(review instanceof PracticeExamineActivity);
        assertEquals("钱塘精密制造有限公司", text(review, R.id.tv_companyName));
        host.click(review.findViewById(R.id.tv_close));
        // Checked straight after the click, with no wait, so the close button finishes the page
        // synchronously.
        assertTrue(review.isFinishing());
    }

    /** The calendar's marks: day of month → colour. */
    @SuppressWarnings("unchecked")
    private static Map<String, com.haibin.calendarview.Calendar> marks(CalendarView calendar) {
        try {
            // CalendarView keeps its marks in the private mScheme map, keyed by yyyyMMdd strings
            // as assertMarks builds them.
            Field f = CalendarView.class.getDeclaredField("mScheme");
            f.setAccessible(true);
            return (Map<String, com.haibin.calendarview.Calendar>) f.get(calendar);
        } catch (ReflectiveOperationException e) {
            // Wrapping the error keeps callers free of checked exceptions while still failing the
            // test.
            throw new AssertionError(e);
        }
    }

    /** What the month's marks must be from the stand-in's records: signed days blue, missed days of the period red. */
    private void assertMarks(CalendarView calendar, Calendar month, int lastDay) {
        JsonObject in = internship();
        Map<String, com.haibin.calendarview.Calendar> marks = marks(calendar);
        // Every day from 1 to lastDay must carry a mark, and no other day may.
        assertEquals(lastDay, marks.size());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (int d = 1; d <= lastDay; d++) {
            // %<t reuses the same Calendar argument, so the year and month come from month and the
            // day is zero-padded; day 5 ends in -05.
            String date = String.format(Locale.CHINA, "%tY-%<tm-%02d", month, d);
            boolean signed = records("internshipSignIns", "internshipId", in.get("internshipId")).stream()
                    .anyMatch(o -> o.get("time").getAsString().startsWith(date));
            // Plain string comparison works because zero-padded ISO dates sort the same way as
            // they read. Today is excluded by the strict <, so a day not yet signed is blue, not
            // red.
            boolean missed = !signed && date.compareTo(today) < 0 && date.compareTo(in.get("startTime").getAsString()) >= 0
                    && date.compareTo(in.get("endTime").getAsString()) <= 0;
            String key = String.format(Locale.CHINA, "%tY%<tm%02d", month, d);
            // The date is the assertion message, so a wrong day is named in the failure.
            assertEquals(date, missed ? 0xFFFF1717 : 0xFF3272FA, marks.get(key).getSchemeColor());
        }
    }

    /**
     * Matches by prefix, so yyyy-MM- gives a whole month and yyyy-MM-dd gives a single day; the
     * internship is looked up afresh on every call.
     */
    private List<JsonObject> signInsOf(String datePrefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records("internshipSignIns", "internshipId", internship().get("internshipId"))) {
            if (o.get("time").getAsString().startsWith(datePrefix)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Assumes the adapter holds SignListBean rows. The result is sorted so that order on screen
     * does not affect the comparison.
     */
    private static List<String> contents(BaseQuickAdapter<?, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            out.add(((com.welreno.gongjiangyun.entity.SignList.SignListBean) o).getContent());
        }
        Collections.sort(out);
        return out;
    }

    /**
     * Sorted the same way as the adapter version, so the two lists can be compared directly with
     * equals.
     */
    private static List<String> contents(List<JsonObject> records) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : records) {
            out.add(o.get("content").getAsString());
        }
        Collections.sort(out);
        return out;
    }

    /** Location allowed, and the place the geocoder gives for a fix. */
    private void locateAt(String subLocality, String feature) {
        // Without the granted permission the app would have no location at all to geocode.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A null sub-locality is passed through unchanged, which is the case the sign-in test
        // checks.
        Address address = new Address(Locale.CHINA);
        address.setSubLocality(subLocality);
        address.setFeatureName(feature);
        PlaceGeocoder.place = address;
    }

    /** A fix from the GPS provider, as the device reports it. */
    private void fix() {
        // Given the GPS provider name, so the fix comes through the provider that was asked for.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.02);
        // Stamped with the current time, so the fix is not older than the moment it is delivered.
        fix.setTime(System.currentTimeMillis());
        // The shadow delivers the fix to the app's registered location listeners; the idle that
        // follows lets those callbacks run.
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host.idle();
    }

    @Test
    public void signInCalendarMarksTheMonthAndSigningInMarksToday() throws IOException {
        locateAt(null, "文一西路1号"); // no sub-locality, as is common: no "null" in the address
        MyPracticeActivity practice = openInternship();
        host.click(practice.findViewById(R.id.ll_sign));
        // Tapping the sign-in entry opens the calendar screen at once, with no request to wait for
        // first.
        PracticeSignListActivity list = (PracticeSignListActivity) host.next();
        CalendarView calendar = list.findViewById(R.id.calendarView);
        RecyclerView rows = list.findViewById(R.id.sign_recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime());
        // The marks arrive with the month's records, so the first check must wait until they are
        // loaded.
        host.until(() -> marks(calendar).size() > 0);
        // For the current month only days 1 to today are marked, which is why lastDay is today's
        // day of the month.
        assertMarks(calendar, now, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(contents(signInsOf(month + "-")), contents(adapter));
        // The button label depends on whether today already has a record.
        assertEquals(signInsOf(today).isEmpty() ? "立即签到" : "已签到", text(list, R.id.tv_sign));

        // signing in: the screen shows the place the fix resolves to, the record carries it
        int before = signInsOf(today).size();
        host.click(list.findViewById(R.id.tv_sign));
        PracticeSignActivity sign = (PracticeSignActivity) host.next();
        // The fix is sent only after the sign-in screen exists, so its listener is already
        // registered.
        fix();
        host.until(() -> "文一西路1号".equals(text(sign, R.id.tv_address))); // geocoded off the main thread
        ((EditText) sign.findViewById(R.id.et_content)).setText("到岗，准备加工法兰盘");
        host.click(sign.findViewById(R.id.iv_photo));
        // The photo tap must launch the picture-selector library before a result is fed back to
        // it.
        assertTrue(shadowOf(host.app).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        // Plays the picker's result: a single 2048-byte JPEG handed to the static listener.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media(file("site.jpg", 2048), "image/jpeg")));
        host.click(sign.findViewById(R.id.tv_sign));
        // The screen finishes only after the upload and the sign-in have both succeeded.
        host.until(sign::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> todays = signInsOf(today);
        assertEquals(before + 1, todays.size());
        // New records are appended, so the last record for today is the one just made.
        JsonObject made = todays.get(todays.size() - 1);
        assertEquals("文一西路1号", made.get("address").getAsString());
        // Fetching the stored URL and matching the byte count shows that the picked file itself
        // was uploaded.
        assertEquals(2048, served(made.get("url").getAsString()).length);

        // back on the calendar: reloaded, today is signed
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        host.until(() -> "已签到".equals(text(list, R.id.tv_sign)));
        // Once today is signed, the button is disabled as well as relabelled.
        assertFalse(list.findViewById(R.id.tv_sign).isEnabled());
        assertMarks(calendar, now, now.get(Calendar.DAY_OF_MONTH));

        // a tapped day shows that day's records only
        tapDay(calendar, now.get(Calendar.DAY_OF_MONTH));
        // After the tap the list narrows from the whole month to today's records only.
        assertEquals(contents(todays), contents(adapter));

        // earlier months, as the arrow asks for them, back to a month of one digit
        Calendar shown = Calendar.getInstance();
        // Steps back at least once and stops at the first month numbered 1 to 9. Starting in
        // November, the loop makes two clicks and stops on September; starting in March, it makes
        // one click and stops on February.
        do {
            host.click(list.findViewById(R.id.iv_leftArrow));
            shown.add(Calendar.MONTH, -1);
        } while (shown.get(Calendar.MONTH) + 1 >= 10);
        String shownMonth = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(shown.getTime());
        // The title does not pad the month, so September is shown as 9月.
        assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月", text(list, R.id.tv_date));
        // Both the list and the mark for day 01 of the shown month must be in place before the
        // month is checked.
        host.until(() -> contents(signInsOf(shownMonth + "-")).equals(contents(adapter))
                && marks(calendar).containsKey(String.format(Locale.CHINA, "%tY%<tm01", shown)));
        // A month that has passed is marked on every day, so lastDay is that month's length.
        assertMarks(calendar, shown, shown.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** A finger's tap on a day of the month shown. */
    private void tapDay(CalendarView calendar, int day) {
        // Uses the current month's layout, so this only hits the right cell while the current
        // month is the one shown.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Zero-based cell index in a Sunday-first grid: a month starting on Wednesday (DAY_OF_WEEK
        // 4) puts day 10 at 3 + 9 = 12, which is row 1, column 5.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // A 32dp strip at the top is taken as the week-label header and kept out of the row
        // height.
        float header = 32 * calendar.getResources().getDisplayMetrics().density;
        float x = calendar.getWidth() / 7f * (index % 7 + 0.5f);
        // Aims at the centre of the target row, with the space below the header split into six
        // rows.
        float y = header + (calendar.getHeight() - header) / 6f * (index / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a single tap rather than a drag.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.idle();
    }

    @Test
    public void dailyReportKeepsItsWordLimitsAndShowsInTheSubmittedList() {
        // With both parts set, the address shown is the sub-locality followed directly by the
        // feature name.
        locateAt("余杭区", "文一西路1号");
        MyPracticeActivity practice = openInternship();
        JsonObject in = internship();
        // Entries in wordLimit follow report type minus one, so index 0 holds the daily-report
        // limits.
        JsonObject limit = in.getAsJsonArray("wordLimit").get(0).getAsJsonObject();
        host.click(practice.findViewById(R.id.ll_daily));
        PracticeDailyActivity daily = (PracticeDailyActivity) host.next();
        fix();
        assertEquals("日报", text(daily, R.id.tv_title));
        // Before anything is typed, the counter reads zero over the maximum content length.
        assertEquals("0/" + limit.get("contentMax").getAsString(), text(daily, R.id.tv_harvestCount));
        host.until(() -> "余杭区文一西路1号".equals(text(daily, R.id.tv_address)));
        EditText title = daily.findViewById(R.id.et_content);
        EditText content = daily.findViewById(R.id.et_harvest);
        int titleMin = limit.get("titleMin").getAsInt();
        int contentMin = limit.get("contentMin").getAsInt();
        // One character short of the minimum. This needs titleMin between 1 and 6, since the
        // string has five characters.
        title.setText("法兰盘加工".substring(0, titleMin - 1));
        // The content is long enough to pass, so only the title check can fail.
        content.setText("完成了法兰盘粗加工、精加工和自检，记录了刀具的磨损情况。");
        host.click(daily.findViewById(R.id.tv_release));
        assertEquals("请输入不少于" + titleMin + "字的标题", ShadowToast.getTextOfLatestToast());
        title.setText("法兰盘加工日报");
        // Again one character short; the nine-character string allows contentMin up to 10.
        content.setText("完成了法兰盘加工。".substring(0, contentMin - 1));
        host.click(daily.findViewById(R.id.tv_release));
        assertEquals("请输入不少于" + contentMin + "字的内容", ShadowToast.getTextOfLatestToast());
        // Counts daily reports of every student, not only this one.
        int before = records("internshipSummaries", "summaryType", 1).size();
        content.setText("完成了法兰盘粗加工、精加工和自检，记录了刀具的磨损情况。");
        host.click(daily.findViewById(R.id.tv_release));
        host.until(daily::isFinishing);
        List<JsonObject> reports = records("internshipSummaries", "summaryType", 1);
        assertEquals(before + 1, reports.size());
        JsonObject made = reports.get(reports.size() - 1);
        assertEquals("法兰盘加工日报", made.get("internshipContent").getAsString());
        assertEquals("余杭区文一西路1号", made.get("address").getAsString());

        // the submitted list of the kind: newest first, ten a page, the next page on scrolling
        PracticeDailyActivity again = (PracticeDailyActivity) host.bringUp(daily.getIntent());
        host.click(again.findViewById(R.id.iv_rightIcon));
        PracticeCommitListActivity list = (PracticeCommitListActivity) host.next();
        assertEquals("日报提交记录", text(list, R.id.tv_title));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page holds ten rows, so at least ten reports must exist before this check can
        // pass.
        host.until(() -> adapter.getData().size() == 10);
        assertTrue(texts(rows).contains("法兰盘加工日报"));
        // Scrolling far past the end triggers loading of the next page.
        rows.scrollBy(0, 100000);
        // The full list must match every type-1 summary in the state, the new one included.
        host.until(() -> adapter.getData().size() == reports.size());

        rows.scrollToPosition(0);
        host.idle();
        // Newest first, so row 0 is the report just made.
        host.click(rows.findViewHolderForAdapterPosition(0).itemView);
        PracticeDailyDetailsActivity details = (PracticeDailyDetailsActivity) host.next();
        assertEquals("日报详情", text(details, R.id.tv_title));
        assertEquals("法兰盘加工日报", text(details, R.id.tv_content));
        assertEquals(made.get("internshipHarvest").getAsString(), text(details, R.id.tv_harvest));
        assertEquals(made.get("createTime").getAsString(), text(details, R.id.tv_time));
        assertEquals("余杭区文一西路1号", text(details, R.id.tv_address));

        // weekly report and summary take their own limits
        for (int type = 2; type <= 3; type++) {
            JsonObject l = in.getAsJsonArray("wordLimit").get(type - 1).getAsJsonObject();
            // Copies the daily intent and overrides only its type extra.
            Intent intent = new Intent(daily.getIntent()).putExtra("type", type);
            PracticeDailyActivity report = (PracticeDailyActivity) host.bringUp(intent);
            assertEquals(type == 2 ? "周报" : "总结", text(report, R.id.tv_title));
            assertEquals("0/" + l.get("contentMax").getAsString(), text(report, R.id.tv_harvestCount));
            // The hint names the minimum content length for that type.
            assertTrue(((EditText) report.findViewById(R.id.et_harvest)).getHint().toString().contains(l.get("contentMin").getAsString()));
        }
    }

    /** The tab's task list of the 实训 screen. */
    private RecyclerView taskList(PracticalTrainingActivity training, int type) {
        for (Fragment f : training.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by the type argument of their fragment, and every fragment is
            // expected to carry arguments.
            if (f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached only when no fragment has the requested type.
        throw new AssertionError("no tab " + type);
    }

    private List<String> taskNames(int type) {
        List<String> out = new ArrayList<>();
        // Tasks are assigned to classes, so the student's classId decides which tasks they see.
        String classId = host.backend.state.find("students", "studentId", MyApp.loginInfo.getStudentId()).get("classId").getAsString();
        for (JsonObject t : records("practiceTasks", "taskType", type)) {
            // A task that lists the same class twice would be added twice.
            for (JsonElement c : t.getAsJsonArray("classIds")) {
                if (c.getAsString().equals(classId)) {
                    out.add(t.get("name").getAsString());
                }
            }
        }
        return out;
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Assumes the tab adapter holds PracticeTask items.
            out.add(((com.welreno.gongjiangyun.entity.PracticeTask) o).getName());
        }
        return out;
    }

    private List<JsonObject> submissions(int taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records("practiceTaskContents", "taskId", taskId)) {
            // Both ids are compared as strings, whatever their stored JSON type.
            if (o.get("studentId").getAsString().equals(String.valueOf(MyApp.loginInfo.getStudentId()))) {
                out.add(o);
            }
        }
        return out;
    }

    private void clickRow(RecyclerView list, int position) {
        // Scrolling first ensures the row has a view holder, because rows that are not laid out
        // have none.
        list.scrollToPosition(position);
        host.idle();
        host.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void trainingTasksOpenTheirDetailsSubmissionsAndATextSubmission() {
        // The 实训 tile opens its screen at once, so the result can be cast directly.
        PracticalTrainingActivity training = (PracticalTrainingActivity) host.tile(host.login("13800000001", "stu123456"), "实训");
        RecyclerView courses = taskList(training, 1);
        RecyclerView projects = taskList(training, 2);
        // Both tabs must list the student's tasks in the same order as the state holds them.
        host.until(() -> names(courses).equals(taskNames(1)) && names(projects).equals(taskNames(2)));
        // Each tab needs more than one task, so the tab comparison is not trivially met.
        assertTrue(taskNames(1).size() > 1 && taskNames(2).size() > 1);

        // The state record is found by the name shown in the first row.
        JsonObject task = records("practiceTasks", "name", names(courses).get(0)).get(0);
        int taskId = task.get("taskId").getAsInt();
        clickRow(courses, 0);
        PracticalTrainingDetailsActivity details = (PracticalTrainingDetailsActivity) host.next();
        host.until(() -> task.get("name").getAsString().equals(text(details, R.id.tv_name)));
        assertEquals("课程节数：" + task.get("countNum").getAsString() + "节课", text(details, R.id.tv_teacherName));
        assertEquals("负责老师：王芳", text(details, R.id.tv_time));
        assertEquals("课程主题：" + task.get("theme").getAsString(), text(details, R.id.tv_theme));
        int submitted = submissions(taskId).size();
        assertEquals("已提交：" + submitted + "份", text(details, R.id.tv_commitCount));

        // the submissions, newest first, ten a page; one opens with the teacher's comment and grade
        host.click(details.findViewById(R.id.tv_rightText));
        PracticalTrainingCommitListActivity list = (PracticalTrainingCommitListActivity) host.next();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        host.until(() -> adapter.getData().size() == 10);
        rows.scrollBy(0, 100000);
        host.until(() -> adapter.getData().size() == submitted);
        // The list runs newest first, so the last position holds the oldest submission.
        int last = submitted - 1;
        // Matched by the id of the adapter item, not by its position in the state.
        JsonObject graded = submissions(taskId).stream().filter(o -> o.get("id").getAsInt()
                == ((com.welreno.gongjiangyun.entity.PracticeTaskCommitList.RecordsBean) adapter.getItem(last)).getId()).findFirst().get();
        assertFalse(graded.get("evaluate").getAsString().isEmpty());
        rows.scrollToPosition(last);
        host.idle();
        // The row for a submission with an evaluation carries this status label.
        assertEquals("已点评", ((TextView) rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_status)).getText().toString());
        clickRow(rows, last);
        PracticalTrainingCommitDetailsActivity one = (PracticalTrainingCommitDetailsActivity) host.next();
        host.until(() -> graded.get("title").getAsString().equals(text(one, R.id.tv_name)));
        assertEquals(graded.get("textContent").getAsString(), text(one, R.id.tv_taskContent));
        assertEquals("关联课程：" + graded.get("part").getAsString(), text(one, R.id.tv_course));
        assertEquals(graded.get("evaluateContent").getAsString(), text(one, R.id.tv_comment));
        assertEquals("点评人：王芳", text(one, R.id.tv_teacherName));
        // The status badge shows only for a graded submission.
        assertEquals(View.VISIBLE, one.findViewById(R.id.iv_status).getVisibility());

        // hand in text for the first part: the modes shown are those the part allows
        host.click(details.findViewById(R.id.tv_commitTask));
        PracticalTrainingTaskActivity work = (PracticalTrainingTaskActivity) host.next();
        // The first part is selected when the screen opens.
        JsonObject part = task.getAsJsonArray("subTasks").get(0).getAsJsonObject();
        host.until(() -> part.get("name").getAsString().equals(text(work, R.id.tv_courseTitle)));
        // The part selector lists every sub-task of the task.
        assertEquals(task.getAsJsonArray("subTasks").size(), ((RecyclerView) work.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        // resultType holds the digits of the modes a part allows: 2 shows the image entry and 3
        // shows the video entry.
        String modes = part.get("resultType").getAsString();
        assertEquals(modes.contains("2"), work.findViewById(R.id.rl_img).getVisibility() == View.VISIBLE);
        assertEquals(modes.contains("3"), work.findViewById(R.id.rl_video).getVisibility() == View.VISIBLE);
        TextView commit = work.findViewById(R.id.tv_commit);
        ((EditText) work.findViewById(R.id.et_title)).setText("车床对刀心得");
        // A title alone is not enough; the button stays disabled until content is typed too.
        assertFalse(commit.isEnabled());
        ((EditText) work.findViewById(R.id.et_content)).setText("对刀时先试切端面，再测外径，误差控制在0.02以内。");
        assertTrue(commit.isEnabled());
        host.click(commit);
        host.until(work::isFinishing);
        assertEquals("作业提交成功", ShadowToast.getTextOfLatestToast());
        // The new record is expected at index submitted, that is, appended after the earlier ones
        // in state order.
        JsonObject made = submissions(taskId).get(submitted);
        // Type 1 marks a text submission.
        assertEquals(1, made.get("type").getAsInt());
        assertEquals(part.get("id").getAsInt(), made.get("detailId").getAsInt());
        assertEquals("对刀时先试切端面，再测外径，误差控制在0.02以内。", made.get("textContent").getAsString());

        // Simulates returning to the details screen; its resume handler refetches the submission
        // count.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        host.until(() -> ("已提交：" + (submitted + 1) + "份").equals(text(details, R.id.tv_commitCount)));
    }

    /**
     * Each byte is set to the name's length, so files with different names differ in content as
     * well as in size; a.jpg is filled with the value 5.
     */
    private File file(String name, int size) throws IOException {
        File f = new File(host.app.getCacheDir(), name);
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) name.length());
        // try-with-resources closes the stream even if the write fails.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** Taps the grid's add cell, picks 相册, and plays the picker: the user chooses these files. */
    private void pick(PracticalTrainingTaskActivity work, List<LocalMedia> chosen) {
        RecyclerView grid = work.findViewById(R.id.imgRecycle);
        // Position 0 of the grid is taken to be the add cell.
        host.click(grid.findViewHolderForAdapterPosition(0).itemView);
        // The dialog opened by the add cell offers 相册, which launches the picker.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        assertTrue(shadowOf(host.app).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        // Plays the picker's answer through the library's static listener, exactly as a user's
        // choice would arrive.
        PictureSelectionConfig.listener.onResult(chosen);
        // Lets the grid and any follow-up work settle before the caller goes on.
        host.idle();
    }

    private static LocalMedia media(File f, String mimeType) {
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType(mimeType);
        // Only images are marked compressed, and every path points at the same file, so whichever
        // path the app reads it gets the original bytes.
        m.setCompressed(mimeType.startsWith("image"));
        m.setCompressPath(f.getPath());
        return m;
    }

    private byte[] served(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads until end of stream, so the result holds the whole served body.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void workIsHandedInAsImagesOrAVideoUploadedFirst() throws IOException {
        host.login("13800000001", "stu123456");
        // Task 1 is used directly, together with its list of sub-tasks.
        JsonObject task = records("practiceTasks", "taskId", 1).get(0);
        // Opens the task screen by intent, skipping the list and the details screen.
        Intent intent = new Intent(host.app, PracticalTrainingTaskActivity.class).putExtra("taskId", 1).putExtra("type", 1);
        PracticalTrainingTaskActivity work = (PracticalTrainingTaskActivity) host.bringUp(intent);
        host.until(() -> ((RecyclerView) work.findViewById(R.id.recycleView)).getAdapter().getItemCount() > 0);
        int before = submissions(1).size();

        // three images
        host.click(work.findViewById(R.id.rl_img));
        // Three distinct sizes let each uploaded file be told apart by its length.
        File[] images = {file("a.jpg", 1200), file("bb.jpg", 1500), file("ccc.jpg", 1800)};
        pick(work, Arrays.asList(media(images[0], "image/jpeg"), media(images[1], "image/jpeg"), media(images[2], "image/jpeg")));
        ((EditText) work.findViewById(R.id.et_title)).setText("成品照片");
        host.click(work.findViewById(R.id.tv_commit));
        host.until(work::isFinishing);
        JsonObject made = submissions(1).get(before);
        // Type 2 marks an image submission.
        assertEquals(2, made.get("type").getAsInt());
        // The image URLs are stored comma-joined in a single field.
        String[] urls = made.get("url").getAsString().split(",");
        assertEquals(3, urls.length);
        List<Integer> sizes = new ArrayList<>();
        for (String url : urls) {
            sizes.add(served(url).length);
        }
        // Sorted because the order of the URLs is not asserted.
        Collections.sort(sizes);
        assertEquals(Arrays.asList(1200, 1500, 1800), sizes);

        // a part that takes only a video offers no other mode
        PracticalTrainingTaskActivity again = (PracticalTrainingTaskActivity) host.bringUp(intent);
        RecyclerView parts = again.findViewById(R.id.recycleView);
        host.until(() -> parts.getAdapter().getItemCount() > 0);
        int videoOnly = 0;
        // Finds the first part whose resultType is exactly 3; this fails with an index error if no
        // such part exists.
        while (!task.getAsJsonArray("subTasks").get(videoOnly).getAsJsonObject().get("resultType").getAsString().equals("3")) {
            videoOnly++;
        }
        JsonObject part = task.getAsJsonArray("subTasks").get(videoOnly).getAsJsonObject();
        clickRow(parts, videoOnly);
        assertEquals(part.get("name").getAsString(), text(again, R.id.tv_courseTitle));
        assertEquals(View.GONE, again.findViewById(R.id.rl_commit_text).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_img).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_video).getVisibility());
        // The video picker is reached the same way as the image picker, because the image entry is
        // hidden here.
        pick(again, Collections.singletonList(media(file("clip.mp4", 4000), "video/mp4")));
        ((EditText) again.findViewById(R.id.et_title)).setText("G代码加工");
        host.click(again.findViewById(R.id.tv_commit));
        host.until(again::isFinishing);
        JsonObject video = submissions(1).get(before + 1);
        // Type 3 marks a video submission.
        assertEquals(3, video.get("type").getAsInt());
        assertEquals(part.get("id").getAsInt(), video.get("detailId").getAsInt());
        // Any comma is removed, because the single URL may still carry the list separator.
        assertEquals(4000, served(video.get("url").getAsString().replace(",", "")).length);
    }

    /** Confirms the shown date picker, its first wheel (the year) first turned a row on if asked. */
    private void confirmPicker(boolean nextYear) {
        // Reads the latest dialog, which is expected to be the date picker the caller just opened.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (nextYear) {
            View wheel = firstWheel(picker);
            // Aims a seventh of the wheel's height below its centre, one row below the selected
            // one, so the tap moves the year on by one row.
            float y = wheel.getHeight() / 2f + wheel.getHeight() / 7f;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        }
        // Confirming through the picker's 确定 button is what writes the chosen date back to the
        // form.
        host.click(AppHost.findText(picker, "确定"));
    }

    private static View firstWheel(View view) {
        // A depth-first search: the loop runs only for a ViewGroup that is not itself a wheel, and
        // it returns the first wheel found.
        for (int i = 0; !(view instanceof WheelView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View wheel = firstWheel(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        // Returns null when the subtree holds no wheel, so the caller's loop can go on to the next
        // sibling.
        return view instanceof WheelView ? view : null;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Gathers texts from the whole view tree below root, in the order AppHost visits them.
        AppHost.texts(root, texts);
        return texts;
    }}
