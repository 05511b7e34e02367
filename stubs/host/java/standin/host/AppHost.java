// The host's part of running the app under Robolectric: the backend stand-in, the launcher intent,
// bringing up each activity the app starts, and waiting for the main looper to take the answers.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Backend;

public final class AppHost {
    public final Backend backend;
    public final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<? extends Activity>> brought = new ArrayList<>();

    /** Starts a fresh backend stand-in and points the app at it (MyApp.onCreate has run Constants.init()). */
    public AppHost() throws Exception {
        // a fresh start of the app: nobody logged in, and the bus is static, so screens of earlier tests would
        // take this one's events
        MyApp.loginInfo = null;
        MyApp.token = "";
        Field subscribers = RxBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((Map<?, ?>) subscribers.get(RxBus.getDefault())).clear();
        backend = new Backend();
        String url = backend.start();
        Constants.BASE_URL = url;
        Constants.LIVE_ADDRESS = url;
        Constants.UPDATE_URL = url + "update.txt";
    }

    private static long lastClick;

    /** A user's tap; the app takes taps less than a second apart (wall clock) as one double tap. */
    public void click(View view) {
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Launches the app as the home screen does: the launcher intent of the manifest. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return bringUp(intent);
    }

    /** Brings up an activity from its intent, through create, start and resume. */
    public Activity bringUp(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            brought.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Brings up the activity the app started last, or returns null. Earlier starts are dropped. */
    public Activity next() {
        Intent intent = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        return intent == null ? null : bringUp(intent);
    }

    /** Idles the main looper until the condition holds (answers arrive from the backend's thread). */
    public void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets work the app handed to other threads (images, calls) land: idles for about a second. */
    public void settle() {
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Logs in on the login screen as a user does; returns the main screen it hands over to. */
    public MainActivity login(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login.findViewById(R.id.tv_login));
        until(login::isFinishing);
        MainActivity main = (MainActivity) next();
        idle();
        return main;
    }

    /** A returning user (the guide seen) opens the app from the launcher and logs in; returns the main screen. */
    public MainActivity login(String user, String password) {
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        launch();
        return login((LoginActivity) next(), user, password);
    }

    /** Opens the apps tab and taps the tile with the name; returns the screen it started at once, or null. */
    public Activity tile(MainActivity main, String name) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_appli);
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntranceFragment) {
                page = f.getView();
            }
        }
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        for (int i = 0; findText(page, name) == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            idle();
        }
        click((View) findText(page, name).getParent());
        return next();
    }

    /** What a page does: calls a URL of the backend stand-in and returns the answer's body (an error status throws). */
    public static String call(String method, String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The shown TextView under a view with exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Stops the backend and destroys the activities brought up, so that none outlives its test. */
    public void stop() {
        for (ActivityController<? extends Activity> controller : brought) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        backend.stop();
    }
}
