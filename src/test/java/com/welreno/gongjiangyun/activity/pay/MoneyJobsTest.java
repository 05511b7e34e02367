/*
 * Drives the app's money screens end to end under Robolectric through an AppHost: each test logs
 * in through the splash and login screens, then reaches a screen by a bottom tab, an app tile or a
 * direct intent. Screens load asynchronously, so every check on loaded data waits in host.until
 * before comparing what the views show with records read from host.backend.state. The helpers
 * share three fields: host, made fresh for each test; main, which only login sets and which tab
 * and app need; and lastTap, which spaces out taps. Payments are played without a real provider:
 * the test reads the URL the WebView loaded, requests it itself, optionally posts the notify call,
 * then hands the page's success or fail URL to the app's web client.
 */
package com.welreno.gongjiangyun.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.activity.WebViewActivity;
import com.welreno.gongjiangyun.activity.ZfbWebViewActivity;
import com.welreno.gongjiangyun.activity.live.OrderPayFailActivity;
import com.welreno.gongjiangyun.activity.live.OrderPaySuccessActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.activity.ykt.YktCardActivity;
import com.welreno.gongjiangyun.activity.ykt.YktChangeCardStatusActivity;
import com.welreno.gongjiangyun.activity.ykt.YktConsumeDetailsActivity;
import com.welreno.gongjiangyun.activity.ykt.YktInfoActivity;
import com.welreno.gongjiangyun.activity.ykt.YktRechargeActivity;
import com.welreno.gongjiangyun.activity.ykt.YktRechargeDetailsActivity;
import com.welreno.gongjiangyun.activity.ykt.YktTransactionContactsActivity;
import com.welreno.gongjiangyun.activity.ykt.YktTransactionListActivty;
import com.welreno.gongjiangyun.fragment.EntranceFragment;
import com.welreno.gongjiangyun.fragment.MineFragment;
import com.welreno.gongjiangyun.utils.SPUtils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

/** Bills, payments, transactions, the 匠豆 wallet and the campus card, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Computed once when the class loads, from the device clock, as e.g. "2025-03"; tests keep the
     * backend records whose payTime or tradeTime starts with it, matching the current month the
     * list screens open on.
     */
    private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());
    /**
     * Each test gets a new host in setUp; every launch, click, wait and backend query goes through
     * it.
     */
    private AppHost host;
    /**
     * Set only by login; tab and app read it, so a test must log in before using them.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed, so the host is stopped
        // either way.
        host.stop();
    }

    /**
     * Time in milliseconds of the last tap; it starts at 0, so the first tap never waits.
     */
    private long lastTap;

    /**
     * A user's tap, 1.3 s after the last: the app drops taps within 1 s of its own last check
     * (ButtonUtils), which a busy machine can make later than the tap itself.
     */
    private void tap(View view) {
        // E.g. last tap at 10,000 ms and now 10,400 ms gives 900 ms to sleep; a zero or negative
        // result means the gap has already passed.
        long wait = lastTap + 1300 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the tap then goes ahead without the full gap.
                Thread.currentThread().interrupt();
            }
        }
        // Taken before the click, so the next gap is measured from when this click was sent.
        lastTap = System.currentTimeMillis();
        host.click(view);
    }

    private void login(String user, String password) {
        // Written before launch; the next activity must then be the login screen, or the cast
        // below fails.
        SPUtils.put(Constants.LOGIN_FIRSH, false);
        Activity splash = host.launch();
        LoginActivity login = (LoginActivity) host.next();
        // The splash must already be closing once it has handed over to the login screen.
        assertTrue(splash.isFinishing());
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.tv_login));
        // The login request answers asynchronously; only once the login screen is finishing is the
        // next started activity expected to be MainActivity.
        host.until(login::isFinishing);
        main = (MainActivity) host.next();
    }

    /** The tab's page, once it shows the text. */
    private View tab(int itemId, Class<? extends Fragment> page, String expected) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Looks through main's fragments for the first one of the page class and returns its view;
        // the tab must already be among them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // find skips views that are not shown, so this waits until the text is actually
                // visible on the page.
                host.until(() -> find(f.getView(), expected) != null);
                return f.getView();
            }
        }
        // No fragment of that class was found among main's fragments.
        throw new AssertionError(page + " is not a tab");
    }

    /** Taps the app tile with the name and brings up what it starts. */
    private Activity app(String name) {
        // The tile's name must be shown on the apps tab before the tile is tapped.
        View apps = tab(R.id.navigation_appli, EntranceFragment.class, name);
        // The name's parent view is tapped, on the assumption that it is the clickable tile around
        // the label.
        tap((View) find(apps, name).getParent());
        return host.next();
    }

    /**
     * Integer values go in as int extras; any other value is cast to String, so e.g. a Long would
     * throw ClassCastException.
     */
    private Activity open(Class<? extends Activity> cls, String key, Object value) {
        Intent intent = new Intent(host.app, cls);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        // Brings the screen up directly, skipping the navigation a user would take.
        return host.bringUp(intent);
    }

    /** The first shown view of the type under a view, in layout order, that passes the test. */
    private static <T extends View> T first(View view, Class<T> type, Predicate<T> test) {
        // A depth-first, pre-order walk; isShown is false for a view under any hidden ancestor, so
        // a hidden subtree yields nothing.
        if (view == null || !view.isShown()) {
            return null;
        }
        // The view is tested before its children, so a matching outer view wins over a matching
        // one nested in it.
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Only an exact match of the whole text counts; "¥300.00" does not match a view showing
        // "共¥300.00".
        return first(view, TextView.class, v -> v.getText().toString().equals(text));
    }

    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        // The texts under root are gathered into the list; its toString, e.g. "[a, b]", serves as
        // a message and for contains checks.
        AppHost.texts(root, out);
        return out.toString();
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown list with the id under a view, with its data loaded. */
    private RecyclerView list(View root, int id) {
        // The first shown RecyclerView with the id; a hidden pager page or popup list is not
        // found.
        RecyclerView found = first(root, RecyclerView.class, v -> v.getId() == id);
        assertNotNull(found);
        // Waits until an adapter is set and holds at least one item, since rows arrive from an
        // asynchronous request.
        host.until(() -> found.getAdapter() != null && !data(found).isEmpty());
        return found;
    }

    private static List<?> data(RecyclerView list) {
        // The adapter's data list holds every loaded item, including rows not laid out on screen,
        // so counts compare with backend records.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Taps the row that shows the text. */
    private Activity tapRow(RecyclerView list, String text) {
        // The tap lands on the whole row, not on the text view inside it.
        tap(rowOf(list, find(list, text)));
        return host.next();
    }

    private static View rowOf(RecyclerView list, View v) {
        // Climbs from the inner view until its parent is the list, giving the row's item view; v
        // must lie inside the list.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Picks the choice in a grid of the filter popup and confirms. */
    private void filter(Activity a, int grid, String choice) {
        // The filter opens as a popup window, reached through the application's shadow rather than
        // through the activity.
        tap(a.findViewById(R.id.tv_screen));
        View pop = shadowOf(host.app).getLatestPopupWindow().getContentView();
        RecyclerView choices = pop.findViewById(grid);
        host.until(() -> find(choices, choice) != null); // the choices come with a request of their own
        // The choice is tapped as a whole row before the popup is confirmed.
        tap(rowOf(choices, find(choices, choice)));
        tap(pop.findViewById(R.id.tv_confirm));
    }

    /** The view of a pager's page. */
    private static View page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        // false switches pages without a smooth scroll, so the page is current at once.
        pager.setCurrentItem(index, false);
        // The page view comes from the fragment that the adapter's getItem returns for the index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private View dialogFragment(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a DialogFragment whose dialog exists and is showing counts; a closed one is
            // passed over.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                // The first showing dialog is returned, so a test closes one dialog before opening
                // the next.
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private List<JsonObject> where(String list, Predicate<JsonObject> test) {
        return host.backend.state.where(list, test);
    }

    private static boolean is(JsonObject o, String field, Object value) {
        // Compares string forms: a missing or JSON-null field never matches; is(o, "studentId", 1)
        // matches a JSON 1 or "1", but a field holding 1.0 gives "1.0" and does not.
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value));
    }

    private static WebView webView(Activity a) {
        // The first shown WebView on the screen, with no other test.
        return first(a.getWindow().getDecorView(), WebView.class, v -> true);
    }

    /**
     * Plays the pay page that the web screen was opened on: the stand-in's page records the order
     * unpaid; when paid, the test's own call is the pay provider's notification. Returns the page URL.
     */
    private Uri payPage(Activity web, boolean paid) throws Exception {
        // The URL the web screen loaded; it must point under the backend's h5pay/ path.
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(host.backend.baseUrl() + "h5pay/"));
        // Requested before order(page) runs, since order looks up the pay order that this page
        // request leaves for the businessId.
        assertTrue(AppHost.call("GET", url).contains("待支付"));
        Uri page = Uri.parse(url);
        if (paid) {
            // The notify call names the orderNo of the latest pay order for the page's businessId.
            AppHost.call("POST", host.backend.baseUrl() + "h5pay/notify?orderNo=" + order(page).get("orderNo").getAsString());
        }
        return page;
    }

    private JsonObject order(Uri page) {
        // Pay orders whose businessId matches the page's; the last one is taken as the latest, and
        // an empty list throws IndexOutOfBoundsException.
        List<JsonObject> orders = where("payOrders", o -> is(o, "businessId", page.getQueryParameter("businessId")));
        return orders.get(orders.size() - 1);
    }

    /** The pay page opens the URL: the app's web client takes it. */
    private void pageOpens(Activity web, String url) {
        WebView view = webView(web);
        // true means the app's web client handles the URL itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
    }

    /** The page opens its success URL when paid, else its fail URL; the web screen closes. */
    private void payPageEnds(Activity web, boolean paid) throws Exception {
        Uri page = payPage(web, paid);
        // E.g. successUrl=paysuccess gives baseUrl + "h5pay/paysuccess"; an unpaid order uses the
        // failUrl parameter instead.
        pageOpens(web, host.backend.baseUrl() + "h5pay/" + page.getQueryParameter(paid ? "successUrl" : "failUrl"));
        assertTrue(web.isFinishing());
    }

    /** Brings up the activity the app starts, once it has started one. */
    private Activity started() {
        // peekNextStartedActivity leaves the intent in place so host.next can bring it up; this
        // waits for starts that come after a callback.
        host.until(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        return host.next();
    }

    private String toast() {
        // The latest toast's text, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- bills

    @Test
    public void billsShowInTheirTabsPageAndOpen() {
        // A student account, whose bills are the backend records with studentId 1.
        login("13800000001", "stu123456");
        Activity pay = app("一键缴费");
        assertTrue(pay instanceof PayActivity);
        List<JsonObject> all = where("bills", o -> is(o, "studentId", 1));
        RecyclerView list = list(page(pay, 0), R.id.recyclerView);
        // The list loads in pages of ten; scrolling far down makes it load the rest until every
        // bill of the student is there.
        assertEquals(10, data(list).size());
        list.scrollBy(0, 100_000);
        host.until(() -> data(list).size() == all.size());
        ((RefreshLayout) page(pay, 0).findViewById(R.id.refreshLayout)).autoRefresh();
        host.until(() -> data(list).size() == 10);

        RecyclerView owed = list(page(pay, 1), R.id.recyclerView);
        // Page 1 holds bills with billStatus 1 or 2, page 2 those with billStatus 3, as the two
        // counts check.
        assertEquals(all.stream().filter(o -> is(o, "billStatus", 1) || is(o, "billStatus", 2)).count(), data(owed).size());
        View row = rowOf(owed, find(owed, "2026学年网络费"));
        assertTrue(texts(row), texts(row).contains("¥300.00"));
        tap(row.findViewById(R.id.tv_payBtn));
        // The row's pay button opens a dialog, which is dismissed so later dialogs are the latest
        // ones.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView paid = list(page(pay, 2), R.id.recyclerView);
        assertEquals(all.stream().filter(o -> is(o, "billStatus", 3)).count(), data(paid).size());
        Activity details = tapRow(paid, "2024学年学费");
        assertTrue(details instanceof PaidDetailsActivity);
        host.until(() -> text(details, R.id.tv_billNo).equals("ZD2024090001"));
        assertEquals("已缴金额", text(details, R.id.tv_amountDesc));
        // Bill 2024090001 is fully paid, so the amount label reads "已缴金额" and shows 6200.0.
        assertEquals("6200.0", text(details, R.id.tv_shouldAmount1));
    }

    @Test
    public void billDetailsShowTheStudentTheRemarkAndLetOptionalItemsOut() throws Exception {
        login("13800000001", "stu123456");
        // recordId goes in as a String extra.
        PaidDetailsActivity details = (PaidDetailsActivity) open(PaidDetailsActivity.class, "recordId", "15001");
        host.until(() -> text(details, R.id.tv_billNo).equals("ZD2026090001"));
        assertEquals("6080.0", text(details, R.id.tv_shouldAmount1));
        assertEquals("4个收费项", text(details, R.id.tv_payItemCount));
        // The student and remark dialogs are opened and closed in turn, since dialogFragment
        // returns the first one showing.
        tap(details.findViewById(R.id.tv_student));
        assertTrue(texts(dialogFragment(details)), texts(dialogFragment(details)).contains("数控2501班"));
        tap(dialogFragment(details).findViewById(R.id.iv_close));
        tap(details.findViewById(R.id.tv_remark));
        assertTrue(texts(dialogFragment(details)).contains("奖学金抵扣500元，教材可自购"));
        tap(dialogFragment(details).findViewById(R.id.iv_close));

        tap(details.findViewById(R.id.tv_choiceItem));
        View choice = dialogFragment(details);
        // Only one of the bill's four items is optional, so the choice list has a single row.
        RecyclerView optional = list(choice, R.id.recyclerView);
        assertEquals(1, data(optional).size());
        tap(rowOf(optional, find(optional, "教材费")));
        tap(choice.findViewById(R.id.tv_confirm));
        // Leaving the optional item out brings 6080.0 down to 5700.0; the 380 left unpaid after
        // the payment below is that item.
        assertEquals("5700.0", text(details, R.id.tv_shouldAmount1));
        // The bill's item list drops from four rows to three.
        assertEquals(3, data(details.findViewById(R.id.bill_recycler)).size());

        tap(details.findViewById(R.id.tv_btn));
        Dialog payDialog = ShadowDialog.getLatestDialog();
        tap(payDialog.findViewById(R.id.rl_weChat));
        Activity web = host.next();
        assertTrue(web instanceof WebViewActivity);
        // Read before payPageEnds, which closes the web screen.
        Uri page = Uri.parse(shadowOf(webView(web)).getLastLoadedUrl());
        payPageEnds(web, false);
        assertEquals("5700.0", page.getQueryParameter("amount"));
        assertEquals("ZD", page.getQueryParameter("businessType"));
        // The kept items' ids, each followed by a comma, the last one included.
        assertEquals("15201,15202,15204,", page.getQueryParameter("selectItems"));
        assertTrue(host.next() instanceof OrderPayFailActivity);
        // A failed payment leaves the bill at billStatus 1.
        assertTrue(is(where("bills", o -> is(o, "id", 15001)).get(0), "billStatus", 1));

        tap(details.findViewById(R.id.tv_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_weChat));
        // The paid play posts the notify, so this time the success screen follows.
        payPageEnds(host.next(), true);
        Activity success = host.next();
        assertTrue(success instanceof OrderPaySuccessActivity);
        assertTrue(texts(success), texts(success).contains("2026学年学费") && texts(success).contains("¥5700.0"));
        JsonObject bill = where("bills", o -> is(o, "id", 15001)).get(0);
        // After paying 5700 of 6080 the bill is at billStatus 2 with 380.0 unpaid, and one flow is
        // recorded against it.
        assertTrue(bill.toString(), is(bill, "billStatus", 2) && is(bill, "unpaidAmount", 380.0));
        assertEquals(1, where("flows", o -> is(o, "billId", 15001)).size());

        tap(details.findViewById(R.id.tv_btn));
        // The rl_zfb row opens a different web screen whose URL carries the login token and
        // payScene=2.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_zfb));
        Activity alipay = host.next();
        assertTrue(alipay instanceof ZfbWebViewActivity);
        String url = shadowOf(webView(alipay)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(host.backend.baseUrl() + "h5pay/alipay.html?token=" + MyApp.token) && url.contains("&amount=5700.0&successUrl=paysuccess&payScene=2"));
    }

    @Test
    public void aBillWithAMinimumTakesAnAmountWithinItsBoundsAndListsItsPayments() {
        login("13800000001", "stu123456");
        PaidDetailsActivity details = (PaidDetailsActivity) open(PaidDetailsActivity.class, "recordId", "14001");
        // Bill 14001 has one flow, shown as "1笔 >", and 2900.0 due.
        host.until(() -> text(details, R.id.tv_flowCount).equals("1笔 >"));
        assertEquals("2900.0", text(details, R.id.tv_shouldAmount1));
        // the 2900 already paid is no deduction
        assertEquals("-0.0", text(details, R.id.tv_subpaidAmount));
        tap(details.findViewById(R.id.tv_btn));
        Dialog pay = ShadowDialog.getLatestDialog();
        EditText amount = pay.findViewById(R.id.et_amount);
        // Both amounts are refused with the same toast; 2900.01 is one cent over the 2900.0 shown
        // as due.
        for (String wrong : new String[]{"499.99", "2900.01"}) {
            amount.setText(wrong);
            tap(pay.findViewById(R.id.rl_weChat));
            assertEquals("输入金额不能小于最小金额和大于应缴金额", toast());
        }
        // 600 lies within the bounds, so the pay page opens with amount=600.0.
        amount.setText("600");
        tap(pay.findViewById(R.id.rl_weChat));
        assertTrue(shadowOf(webView(host.next())).getLastLoadedUrl().contains("&businessId=ZD202514001&amount=600.0&"));

        // Bill 15008 has two flows, a payment and a refund of 100.0.
        PaidDetailsActivity refund = (PaidDetailsActivity) open(PaidDetailsActivity.class, "recordId", "15008");
        host.until(() -> text(refund, R.id.tv_flowCount).equals("2笔 >"));
        tap(refund.findViewById(R.id.tv_flowCount));
        Activity records = host.next();
        // Tapping the flow count opens the bill's transaction list.
        assertTrue(records instanceof TransactionsActivity);
        assertEquals("ZD2025090004", text(records, R.id.tv_billNo));
        RecyclerView list = list(records.getWindow().getDecorView(), R.id.transactionsRecycler);
        assertEquals(2, data(list).size());
        assertTrue(texts(list), texts(list).contains("¥100.0") && texts(list).contains("退费"));

        // a voided bill with an unpaid amount offers neither paying nor picking items
        PaidDetailsActivity voided = (PaidDetailsActivity) open(PaidDetailsActivity.class, "recordId", "15009");
        host.until(() -> text(voided, R.id.tv_billNo).equals("ZD2025090005"));
        // Neither the pay button nor the item picker is shown for a voided bill.
        assertFalse(voided.findViewById(R.id.tv_btn).isShown());
        assertFalse(voided.findViewById(R.id.tv_choiceItem).isShown());
    }

    // ---------------------------------------------------------------- transactions

    @Test
    public void theMonthsFlowsFilterAndOpenTheirDetailsAndTheirBill() {
        login("13800000001", "stu123456");
        // The bill list is reached from the mine tab's "我的账单" row.
        View mine = tab(R.id.navigation_mine, MineFragment.class, "我的账单");
        tap(mine.findViewById(R.id.rl_bill));
        Activity flows = host.next();
        assertTrue(flows instanceof TransactionListActivity);
        // Expected rows: the student's flows paid in the current month, which the screen shows by
        // default.
        List<JsonObject> month = where("flows", o -> is(o, "studentId", 1) && o.get("payTime").getAsString().startsWith(MONTH));
        RecyclerView list = list(flows.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals(month.size(), data(list).size());
        // The month's totals: 100.0 coming in and 570.0 going out.
        assertEquals("收入：¥100.0  支出：¥570.0", text(flows, R.id.tv_incomeAndExpend));

        filter(flows, R.id.payTypeRecycler, "现金");
        // Filtering by the cash pay type leaves one flow, the 150.0 insurance fee, and the label
        // counts one active filter.
        host.until(() -> data(list).size() == 1);
        assertEquals("筛选·1", text(flows, R.id.tv_screen));
        assertEquals("收入：¥0.0  支出：¥150.0", text(flows, R.id.tv_incomeAndExpend));

        Activity details = tapRow(list, "2024学年保险费");
        assertTrue(details instanceof TransactionDetailsActivity);
        host.until(() -> text(details, R.id.tv_billNo).equals("ZD2024090002"));
        // An outgoing payment shows with a minus sign.
        assertEquals("-150.0", text(details, R.id.tv_payAmount));
        assertEquals("1个收费项", text(details, R.id.tv_itemCount));
        tap(details.findViewById(R.id.tv_itemCount));
        assertTrue(texts(dialogFragment((FragmentActivity) details)).contains("保险费"));

        // no filter, then one month back on the picker (in January, the January before)
        tap(flows.findViewById(R.id.tv_screen));
        View pop = shadowOf(host.app).getLatestPopupWindow().getContentView();
        // Cancel clears the chosen filter and confirm applies it, so every flow of the month is
        // back and the label reads "全部".
        tap(pop.findViewById(R.id.tv_cancel));
        tap(pop.findViewById(R.id.tv_confirm));
        host.until(() -> data(list).size() == month.size());
        assertEquals("全部", text(flows, R.id.tv_screen));
        Calendar back = Calendar.getInstance();
        boolean january = back.get(Calendar.MONTH) == Calendar.JANUARY;
        // E.g. March 2025 gives 2025-02; in January 2025 the year goes back instead, giving
        // 2024-01.
        back.add(january ? Calendar.YEAR : Calendar.MONTH, -1);
        String picked = new SimpleDateFormat("yyyy-MM").format(back.getTime());
        tap(flows.findViewById(R.id.tv_yearOfMonth));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<WheelView> wheels = new ArrayList<>();
        // add always returns true, so the test is always false and the walk never stops early: it
        // collects every shown wheel in layout order.
        first(picker, WheelView.class, w -> !wheels.add(w));
        // Which wheel to move depends on the month: index 0 in January, otherwise index 1.
        WheelView wheel = wheels.get(january ? 0 : 1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A press and release at 5/14 of the height, the middle of the third of seven equal
            // bands, one above the centre band; the test relies on this stepping the wheel back
            // one item.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, wheel.getWidth() / 2f, wheel.getHeight() * 5 / 14f, 0));
        }
        tap(find(picker, "确定"));
        long inPicked = where("flows", o -> is(o, "studentId", 1) && o.get("payTime").getAsString().startsWith(picked)).size();
        // E.g. "2025-02" becomes the label "2025年02月"; the wait also needs the list to hold that
        // month's flows.
        host.until(() -> text(flows, R.id.tv_yearOfMonth).equals(picked.replace("-", "年") + "月") && data(list).size() == inPicked);

        // id goes in as an Integer extra; flow 15007 is the 100.0 refund, shown with a plus sign.
        TransactionDetailsActivity refund = (TransactionDetailsActivity) open(TransactionDetailsActivity.class, "id", 15007);
        host.until(() -> text(refund, R.id.tv_payAmount).equals("+100.0"));
        tap(refund.findViewById(R.id.tv_contacts));
        Activity contacts = host.next();
        assertTrue(contacts instanceof TransactionContactsActivity);
        RecyclerView ofBill = list(contacts.getWindow().getDecorView(), R.id.recyclerview);
        // The contacts list holds every flow of bill 15008, the bill this refund belongs to.
        assertEquals(where("flows", o -> is(o, "billId", 15008)).size(), data(ofBill).size());
        assertTrue(tapRow(ofBill, "-5300.0") instanceof TransactionDetailsActivity);
    }

    // ---------------------------------------------------------------- 匠豆

    @Test
    public void theWalletShowsTheBalanceAndAScannedCodePaysFromIt() {
        login("13800000001", "stu123456");
        View mine = tab(R.id.navigation_mine, MineFragment.class, "匠豆钱包");
        tap(mine.findViewById(R.id.rl_jd));
        Activity wallet = host.next();
        assertTrue(wallet instanceof JDWalletActivity);
        // The wallet balance for this account starts at 88.5.
        host.until(() -> text(wallet, R.id.tv_balance).equals("88.5"));

        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        // The scanner is given this JSON to return once the camera permission is granted.
        MPScan.setCameraText("{\"type\":\"payment\",\"code\":\"JD15001\",\"name\":\"第一食堂\",\"amount\":12.5}");
        View apps = tab(R.id.navigation_appli, EntranceFragment.class, "一键缴费");
        tap(apps.findViewById(R.id.rl_scan));
        // The pay screen starts after the scan returns, so started waits for it.
        Activity pay = started();
        assertTrue(pay instanceof JDPayActivity);
        assertEquals("付款给：第一食堂", text(pay, R.id.tv_company));
        // the scanned amount is paid as it stands
        assertEquals("12.5", text(pay, R.id.et_money));
        assertTrue(pay.findViewById(R.id.tv_commit).isEnabled());
        tap(pay.findViewById(R.id.tv_commit));
        host.until(pay::isFinishing);
        Activity result = host.next();
        assertTrue(result instanceof PayResultActivity);
        assertEquals("支付成功", text(result, R.id.tv_result));
        assertEquals("12.5", text(result, R.id.tv_amount));
        // 88.5 minus 12.5 leaves 76.0 in the backend's wallet record.
        assertEquals(76.0, where("jdWallets", o -> is(o, "phone", "13800000001")).get(0).get("balance").getAsDouble(), 0);

        tap(apps.findViewById(R.id.rl_scan));
        JDPayActivity again = (JDPayActivity) started();
        ((EditText) again.findViewById(R.id.et_money)).setText("80");
        tap(again.findViewById(R.id.tv_commit));
        host.until(again::isFinishing);
        assertEquals("匠豆余额不足", toast());
        assertEquals("支付失败", text(host.next(), R.id.tv_result));
        // A refused payment leaves the balance unchanged.
        assertEquals(76.0, where("jdWallets", o -> is(o, "phone", "13800000001")).get(0).get("balance").getAsDouble(), 0);
    }

    // ---------------------------------------------------------------- campus card

    @Test
    public void aTeachersCardShowsItsDetailsAndRechargesWithinTheRules() throws Exception {
        // A teacher account; its card is checked below.
        login("13800000002", "tea123456");
        Activity info = app("校园卡");
        assertTrue(info instanceof YktInfoActivity);
        host.until(() -> text(info, R.id.realName).equals("王芳"));
        host.settle(); // the screen loads the card twice (create and resume); each load masks the balance
        assertEquals("卡号：8802****0101", text(info, R.id.tv_cardPhysicsNo));
        // Loading masks the balance; tapping tv1 shows the 210.0 behind it.
        assertEquals("****", text(info, R.id.tv_wallBalance));
        tap(info.findViewById(R.id.tv1));
        assertEquals("210.0", text(info, R.id.tv_wallBalance));
        tap(info.findViewById(R.id.tv_cardPhysicsNo));
        Activity card = host.next();
        assertTrue(card instanceof YktCardActivity);
        // The card screen shows the teacher's number and job.
        host.until(() -> text(card, R.id.tv_userNo).equals("T2015001"));
        assertEquals("辅导员", text(card, R.id.tv_job));

        tap(info.findViewById(R.id.rl_recharge));
        Activity recharge = host.next();
        assertTrue(recharge instanceof YktRechargeActivity);
        EditText amount = recharge.findViewById(R.id.et_amount);
        // 0 and 10001 fall outside the accepted range, each with its own toast; no web screen
        // opens.
        amount.setText("0");
        tap(recharge.findViewById(R.id.tv_pay));
        assertEquals("充值金额不能为0", toast());
        amount.setText("10001");
        tap(recharge.findViewById(R.id.tv_pay));
        assertEquals("充值金额不能超过10000元", toast());
        RecyclerView presets = recharge.findViewById(R.id.recyclerview);
        tap(rowOf(presets, find(presets, "50元")));
        // Picking the 50 preset also fills the pay button's label.
        assertEquals("确认支付：￥50元", text(recharge, R.id.tv_pay));
        tap(recharge.findViewById(R.id.tv_pay));
        Activity web = host.next();
        // Paid, so the notify is posted before the page hands off the payment.
        Uri page = payPage(web, true);
        assertEquals("EC", page.getQueryParameter("businessType"));
        assertEquals("88022015000101", page.getQueryParameter("businessId"));
        assertEquals("50.0", page.getQueryParameter("amount"));
        // The page URL carries the card number as businessId, the recharge type EC and the user's
        // id.
        assertEquals("1002", page.getQueryParameter("userId"));
        // the page hands the payment to WeChat; coming back from it closes the page, and the card screen reloads
        pageOpens(web, "weixin://wap/pay?prepayid=" + order(page).get("orderNo").getAsString());
        // getNextStartedActivity takes the started intent off the queue, so it is not mistaken for
        // a later screen.
        assertEquals("weixin", shadowOf(host.app).getNextStartedActivity().getData().getScheme());
        // Resuming the web screen stands for returning from the pay app, and must close it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(web);
        assertTrue(web.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        // Resuming the card screen reloads it, masking the balance again; revealed it is 210.0
        // plus 50, i.e. 260.0.
        host.until(() -> text(info, R.id.tv_wallBalance).equals("****"));
        tap(info.findViewById(R.id.tv1));
        assertEquals("260.0", text(info, R.id.tv_wallBalance));
    }

    @Test
    public void aStudentWithoutACardIsToldSo() {
        login("13814000001", "stu14001");
        // A baseline count, so the wait below counts only toasts from this screen.
        int before = ShadowToast.shownToastCount();
        Activity info = app("校园卡");
        // the screen asks on create and again on resume: both answers say so
        host.until(() -> ShadowToast.shownToastCount() == before + 2);
        assertEquals("未查询到校园卡信息", toast());
        tap(info.findViewById(R.id.rl_details));
        assertEquals("卡状态异常，请联系管理员", toast());
        // The details row only shows a toast; no screen is started.
        assertTrue(shadowOf(host.app).peekNextStartedActivity() == null);
    }

    @Test
    public void aCardIsReportedLostAndUnfrozenWithTheSmsCode() {
        login("13800000001", "stu123456");
        Activity info = app("校园卡");
        // Student 1's card starts with status "正常".
        host.until(() -> text(info, R.id.tv_status).equals("正常"));
        tap(info.findViewById(R.id.rl_changeCardStatus));
        YktChangeCardStatusActivity change = (YktChangeCardStatusActivity) host.next();
        assertEquals("验证手机:138****0001", text(change, R.id.tv_phone));
        tap(change.findViewById(R.id.tv_next));
        // Going on without a code only shows a toast.
        assertEquals("请输入验证码", toast());
        tap(change.findViewById(R.id.tv_getVerCode));
        // The sent code is stored in the backend under the phone number followed by "/6".
        host.until(() -> !where("smsCodes", o -> is(o, "key", "13800000001/6")).isEmpty());
        String code = where("smsCodes", o -> is(o, "key", "13800000001/6")).get(0).get("code").getAsString();
        ((EditText) change.findViewById(R.id.et_verCode)).setText(code.equals("000000") ? "111111" : "000000");
        tap(change.findViewById(R.id.tv_next));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the screen open.
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.et_verCode)).setText(code);
        tap(change.findViewById(R.id.tv_next));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn));
        host.until(change::isFinishing);
        // With the right code the screen closes and the card's status becomes 2.
        assertTrue(is(where("cards", o -> is(o, "studentId", 1)).get(0), "status", 2));

        YktInfoActivity again = (YktInfoActivity) host.bringUp(new Intent(host.app, YktInfoActivity.class));
        // A fresh card screen reads the frozen status from the backend.
        host.until(() -> text(again, R.id.tv_status).equals("冻结"));
        tap(again.findViewById(R.id.rl_recharge));
        // A frozen card cannot be recharged.
        assertEquals("卡状态异常，请联系管理员", toast());
        tap(again.findViewById(R.id.rl_changeCardStatus));
        YktChangeCardStatusActivity unfreeze = (YktChangeCardStatusActivity) host.next();
        tap(unfreeze.findViewById(R.id.tv_getVerCode));
        host.until(() -> !where("smsCodes", o -> is(o, "key", "13800000001/6")).isEmpty());
        ((EditText) unfreeze.findViewById(R.id.et_verCode)).setText(where("smsCodes", o -> is(o, "key", "13800000001/6")).get(0).get("code").getAsString());
        tap(unfreeze.findViewById(R.id.tv_next));
        host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && "解挂成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        // After the unfreeze succeeds the card's status returns to 1.
        assertTrue(is(where("cards", o -> is(o, "studentId", 1)).get(0), "status", 1));
    }

    @Test
    public void rechargeAndConsumptionRecordsFilterOpenAndListTheirCard() {
        login("13800000001", "stu123456");
        // An extra is always put, so an unused key with an empty value is passed.
        Activity records = open(YktTransactionListActivty.class, "unused", "");
        // Recharges are flows of type 7 for user 1001 in the current month.
        List<JsonObject> recharges = where("flows", o -> is(o, "userId", 1001) && is(o, "flowType", 7) && o.get("payTime").getAsString().startsWith(MONTH));
        RecyclerView list = list(page(records, 0), R.id.recyclerview);
        assertEquals(recharges.size(), data(list).size());
        assertEquals("充值：¥170.0", text(records, R.id.tv_incomeAndExpend));
        filter(records, R.id.flowTypeRecycler, "计次");
        // The "计次" filter leaves one recharge of 20.0, and the total follows it.
        host.until(() -> data(list).size() == 1);
        assertEquals("充值：¥20.0", text(records, R.id.tv_incomeAndExpend));
        Activity recharge = tapRow(list, "+20.0");
        assertTrue(recharge instanceof YktRechargeDetailsActivity);
        host.until(() -> text(recharge, R.id.tv_payName).equals("校园卡充值"));
        // The card number is shown masked in the recharge details.
        assertEquals("8801****0101", text(recharge, R.id.tv_right1));
        tap(recharge.findViewById(R.id.tv_contacts));
        Activity ofCard = host.next();
        assertTrue(ofCard instanceof YktTransactionContactsActivity);
        // The card's contacts list holds every flow collected to that card number.
        assertEquals(where("flows", o -> is(o, "collectionUnit", "88012025010101")).size(),
                data(list(ofCard.getWindow().getDecorView(), R.id.recyclerview)).size());

        View pager = page(records, 1);
        RecyclerView consumed = list(pager, R.id.recyclerview);
        // The second page lists this month's consumptions for the student's number.
        assertEquals(where("consumptions", o -> is(o, "studentNo", "2025010101") && o.get("tradeTime").getAsString().startsWith(MONTH)).size(), data(consumed).size());
        assertTrue(texts(pager), texts(pager).contains("金额：¥45.3  计次:2"));
        Activity consume = tapRow(consumed, "金额：校园超市");
        assertTrue(consume instanceof YktConsumeDetailsActivity);
        // The consumption at the campus shop is 23.8.
        assertEquals("23.8", text(consume, R.id.tv_payAmount));
        tap(consume.findViewById(R.id.tv_contacts));
        Activity allOfCard = host.next();
        // The consumption contacts list holds every consumption made with the card, over all
        // months.
        assertEquals(where("consumptions", o -> is(o, "cardNo", "88012025010101")).size(),
                data(list(allOfCard.getWindow().getDecorView(), R.id.recyclerview)).size());
    }
}
