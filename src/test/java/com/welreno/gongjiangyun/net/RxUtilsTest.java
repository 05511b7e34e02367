/*
 * Each test enqueues one JSON envelope on a MockWebServer and reads it through a Retrofit client
 * with the RxJava2 call adapter. run() then pipes the call through rxSchedulerHelper and the
 * transformer under test into a BaseObserver, and idles the main looper until a terminal event is
 * recorded. The observer writes every callback it gets into events as a string. Each test can
 * therefore check the exact order and content of the callbacks with one string comparison.
 */
package com.welreno.gongjiangyun.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The envelope rules of RxUtils with BaseObserver, over real HTTP on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {
    interface Api {
        @GET("x")
        Observable<BaseResponse<String>> get();
    }

    private MockWebServer server;
    private Api api;
    private Activity activity;
    /**
     * Shared by every run within one test, so a test that runs more than once clears it in
     * between; otherwise an earlier "complete" would end the next wait at once.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and server.url("/") below reports whichever one
        // it picked.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        // A fully set-up activity is the context handed to BaseObserver; the toast checked in
        // errorCodeReachesOnErrorAndTheUser comes through it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
    }

    private BaseObserver<String> observer() {
        return new BaseObserver<String>(activity, true) {
            @Override
            protected void onSuccess(String s) {
                events.add("success:" + s);
            }

            @Override
            protected void onNullResult() {
                events.add("null");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The cast expects every error that reaches the observer to be an OtherException
                // carrying a code. A network failure is expected to arrive in this form as well.
                events.add("error:" + ((OtherException) e).getCode() + ":" + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                events.add("complete");
            }
        };
    }

    private List<String> run(ObservableTransformer<BaseResponse<String>, String> handler) throws InterruptedException {
        // subscribeWith returns at once; the answer arrives later, on other threads.
        api.get().compose(RxUtils.rxSchedulerHelper()).compose(handler).subscribeWith(observer());
        long deadline = System.currentTimeMillis() + 10_000;
        // The loop waits for either terminal event, up to 10 seconds. Each pass idles the paused
        // Robolectric main looper so that anything posted to it runs. On timeout it returns
        // whatever was recorded, and the caller's assertion reports that.
        while (!(events.contains("complete") || events.stream().anyMatch(e -> e.startsWith("error")))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events;
    }

    @Test
    public void successHandsOnTheData() throws Exception {
        answer("{\"code\":200,\"msg\":\"ok\",\"data\":\"hello\"}");
        assertEquals("[success:hello, complete]", run(RxUtils.handleResult()).toString());
    }

    @Test
    public void errorCodeReachesOnErrorAndTheUser() throws Exception {
        answer("{\"code\":101055,\"msg\":\"不在签到时间内\",\"data\":null}");
        // The error carries the envelope's code and msg unchanged, and no success or complete is
        // recorded before it.
        assertEquals("[error:101055:不在签到时间内]", run(RxUtils.handleResult()).toString());
        assertEquals("不在签到时间内", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureIsAnOtherExceptionToo() throws Exception {
        // With the server shut down before the request, the connection fails. The test expects one
        // error event with code -1 and nothing else.
        server.shutdown();
        run(RxUtils.handleResult());
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("error:-1:"));
    }

    @Test
    public void nullDataFollowsEachHandler() throws Exception {
        String empty = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
        // The body is enqueued again before each run because the mock server hands out each queued
        // response only once. With data null, the three handlers are expected to differ:
        // handleResult completes without onSuccess, handleResultOrEmptyString calls onSuccess with
        // "", and handleResultOrNullResult calls onNullResult before completing.
        answer(empty);
        assertEquals("[complete]", run(RxUtils.handleResult()).toString());
        events.clear();
        answer(empty);
        assertEquals("[success:, complete]", run(RxUtils.handleResultOrEmptyString()).toString());
        events.clear();
        answer(empty);
        assertEquals("[null, complete]", run(RxUtils.handleResultOrNullResult()).toString());
    }
}
