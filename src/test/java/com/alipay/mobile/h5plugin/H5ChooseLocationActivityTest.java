/*
 * A Robolectric test of the location picker. It grants both location permissions, opens the
 * picker, and feeds the shadowed LocationManager one GPS fix. It then polls the main looper until
 * rows other than the list's footers appear, and reads each row's title to check the count, the
 * order and which places are left out. Finally it selects one place, presses the title bar's right
 * button, and checks the result Intent's extras and that the activity finishes.
 */
package com.alipay.mobile.h5plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mpaasadapter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The H5 location picker lists the places around the device's position and returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class H5ChooseLocationActivityTest {
    @Test
    public void listsPlacesAroundTheDeviceAndReturnsTheChosenOne() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the activity is built, so location access is already allowed when the
        // picker starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the H5 container's chooseLocation call opens the picker for a result
        H5ChooseLocationActivity activity = Robolectric.buildActivity(H5ChooseLocationActivity.class, new Intent()).setup().get();

        // the device gets a GPS fix by the library
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The position of the fix. The expected places and their distances are measured from this
        // point.
        fix.setLatitude(30.28000);
        fix.setLongitude(120.12000);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        ListView pois = activity.findViewById(R.id.pois);
        // Polls for at most 10 seconds. The places arrive after the fix, and until then the
        // adapter holds only its footer rows.
        long deadline = System.currentTimeMillis() + 10_000;
        while (pois.getAdapter().getCount() == pois.getFooterViewsCount() && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs posted callbacks, and the short sleep gives work on
            // other threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<>();
        // Content rows are the indices below count minus footers; the footer views come after
        // them.
        for (int i = 0; i < pois.getAdapter().getCount() - pois.getFooterViewsCount(); i++) {
            View row = pois.getAdapter().getView(i, null, pois);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        // within 200 m, nearest first; the clinic and the dormitories lie farther away
        assertEquals(8, titles.size());
        assertEquals("图书馆", titles.get(0));
        assertTrue(titles.toString(), !titles.contains("校医院") && !titles.contains("学生宿舍1号楼"));

        int row = titles.indexOf("体育馆");
        // Clicking the row selects that place; the position and the id are both the row index.
        pois.performItemClick(pois.getAdapter().getView(row, null, pois), row, row);
        AUTitleBar titleBar = activity.findViewById(R.id.title_bar);
        View choose = titleBar.getRightButton();
        // The right button must carry the confirm label before it is pressed.
        assertEquals("选择", ((TextView) choose).getText().toString());
        choose.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The result carries success, name, poiId and latitude. The expected latitude 30.28150 is
        // 0.0015 degrees, about 167 m, north of the fix, which is inside the 200 m range.
        assertTrue(result.getBooleanExtra("success", false));
        assertEquals("体育馆", result.getStringExtra("name"));
        assertEquals("P008", result.getStringExtra("poiId"));
        assertEquals(30.28150, result.getDoubleExtra("latitude", 0), 1e-9);
        assertTrue(activity.isFinishing());
    }
}
