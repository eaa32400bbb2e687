/*
 * Tests the ad jobs after "0" is stored under "ad" and the static AdUtils.isAd flag is reset
 * before each test. They drive SplActivity, the ad timer behind Main2Activity and the banner in
 * SettingActivity by moving the main looper's clock forward. Ticks and failures are checked by
 * counting "adtest" log entries. The banner tests start a local HttpServer, point the ad server
 * preference at it and record each request's path and body, so the count reports can be awaited.
 * adsOff removes both preferences and stops any server.
 */
package com.garvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvotix.kreditcash.AdUtils;
import com.garvotix.kreditcash.DataUtils;
import com.garvotix.kreditcash.Main2Activity;
import com.garvotix.kreditcash.SharedPreferencesUtil;
import com.garvotix.kreditcash.SplActivity;
import com.garvotix.kreditcash.Utils;
import com.garvotix.myapplication.AdConfig;
import com.garvotix.myapplication.WebActivity;
import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.MainActivity;
import com.no.poly.artbook.relax.draw.color.aty.SettingActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import me.panpf.sketch.SketchImageView;

/** The ad jobs with the ad switch ("ad" in prefs "yk") on, against the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsSwitchOnTest {
    // a 1x1 GIF: a GIF banner is not pulsed, whose endless animation would never let the looper idle
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    /**
     * Null until serve runs, so adsOff stops a server only in the tests that started one.
     */
    private HttpServer server;
    private String base;
    /**
     * Handler threads of the server add entries while the test thread calls contains, hence a
     * concurrent list. Each entry is "path body", so a GET with an empty body is stored as
     * "/banner.gif " with a trailing space.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void adsOn() throws Exception {
        // Written before any activity is built, so every screen in the test reads this value from
        // its start.
        SharedPreferencesUtil.putData("ad", "0");
        // Robolectric keeps static state between tests: a new process starts on the interstitial's turn.
        Field isAd = AdUtils.class.getDeclaredField("isAd");
        // setAccessible lets the reflective write go through whatever the field's access, and
        // set(null, …) works because the field is static.
        isAd.setAccessible(true);
        isAd.set(null, false);
    }

    @After
    public void adsOff() {
        // Removes the keys that adsOn and serve wrote, so the next test starts without them.
        SharedPreferencesUtil.clear("ad");
        SharedPreferencesUtil.clear(Utils.AD_SERVER);
        if (server != null) {
            // A delay of 0 closes the listener at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void splashGetsNoAdAndGoesOnOnce() {
        // setup runs create, start, postCreate, resume and makes the window visible.
        ActivityController<SplActivity> splash = Robolectric.buildActivity(SplActivity.class).setup();
        // Moves the paused looper's clock 4 s ahead and runs every posted task that falls due in
        // that time.
        idleFor(4000);
        // getNextStartedActivity removes the intent it returns, so the null on the second call
        // shows exactly one start.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashLeftAndResumedBeforeTheAnswerGoesOnOnce() {
        ActivityController<SplActivity> splash = Robolectric.buildActivity(SplActivity.class).setup();
        // Leaving and coming back before the clock moves must not schedule a second start, which
        // the pair of checks below would catch.
        splash.pause().stop().restart().start().resume();
        idleFor(4000);
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpenedAgainWaitsForItsAnswer() {
        ActivityController<SplActivity> first = Robolectric.buildActivity(SplActivity.class).setup();
        idleFor(4000);
        assertNotNull(shadowOf(first.get()).getNextStartedActivity());
        // The first splash is fully destroyed before a new one is built.
        first.pause().stop().destroy();
        // Built without setup and checked before any idling: a fresh splash must not reuse the
        // first one's finished answer.
        ActivityController<SplActivity> again = Robolectric.buildActivity(SplActivity.class).create().start().resume();
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        idleFor(4000);
        assertNotNull(shadowOf(again.get()).getNextStartedActivity());
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void tickGetsNoAdAndQueuesTheNext() {
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.show_fullvidoe));
        // The timer's work needs this activity as its context before the first tick falls due.
        AdUtils.setmContext(screen);
        // One handle interval runs exactly one tick: one "本地" entry and one interstitial failure.
        idleFor(DataUtils.getHandeltime());
        assertEquals(1, logs("本地"));
        assertEquals(1, logs("插屏广告失败"));
        // One skip interval later the next tick logs again, so the count reaches 2.
        idleFor(DataUtils.getSkip());
        assertEquals(2, logs("本地"));
        // Stops the timer so it does not keep running into later tests.
        AdUtils.StopTheTimer();
    }

    @Test
    public void aFailedVideoLoadWaitsForTheNextTick() {
        AdUtils.setmContext(Robolectric.buildActivity(Main2Activity.class).setup().get());
        // Starts a video load directly instead of waiting for the timer.
        AdUtils.adVides();
        idleFor(60_000);
        // Errors are counted after 60 s; the next 140 s must add none, while two ticks are logged
        // over the whole 200 s.
        int errors = logs("视频广告错误");
        idleFor(140_000);
        assertEquals(errors, logs("视频广告错误"));
        assertEquals(2, logs("本地"));
        AdUtils.StopTheTimer();
    }

    /**
     * Counts each "adtest" entry whose message contains text once, however often the text appears
     * inside it.
     */
    static int logs(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adtest")) {
            // Adds 1 per matching entry, 0 otherwise.
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bannerShowsServedImageReportsAndOpensPage() throws Exception {
        // /ad/list answers with one ad, id 7, whose image is this server's banner.gif and whose
        // product is a page at base + "page". /banner.gif returns the GIF bytes and every other
        // path returns "{}".
        serve(path -> path.equals("/ad/list")
                ? ("{\"code\":1,\"data\":[{\"id\":7,\"source\":\"" + base + "banner.gif\",\"open_by\":\"app\","
                + "\"serving_product\":{\"show_type\":\"page\",\"url\":\"" + base + "page\"}}]}").getBytes()
                : path.equals("/banner.gif") ? GIF : "{}".getBytes());

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SketchImageView banner = null;
        // The image loads off the main thread, so each round sleeps 20 ms of real time and idles
        // 50 ms of looper time, for up to 200 rounds. The banner view can still be missing while
        // the loop runs.
        for (int i = 0; i < 200 && (banner == null || banner.getDrawable() == null); i++) {
            Thread.sleep(20);
            idleFor(50);
            banner = activity.findViewById(R.id.banner);
        }
        assertNotNull(banner.getDrawable());
        // Trailing space: the image GET has an empty body.
        assertTrue(requests.contains("/banner.gif "));

        // Gives the banner 3 s of looper time before its exposure report is awaited.
        idleFor(3000);
        // The report arrives on a server thread, so it is polled in real time; its form body
        // carries package, channel, type and ad id.
        awaitRequest("/ad/count packname=com.hlgame.no.poly&channel=xiaomi&type=exposure&id=7");

        // One click both starts the page and sends the click report checked below.
        banner.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        awaitRequest("/ad/count packname=com.hlgame.no.poly&channel=xiaomi&type=click&id=7");

        // Built from the very intent the click started, so it gets the page URL from its extras.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        // The content's first child is the WebView, and its last loaded URL must be the served
        // page.
        assertEquals(base + "page", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void aRefusedAdListShowsNoBanner() throws Exception {
        // Every path answers with code 0.
        serve(path -> "{\"code\":0}".getBytes());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits until the list has actually been requested before judging the outcome.
        awaitRequest("/ad/list ");
        // 25 rounds of real sleep plus looper time let the refused answer be handled on the main
        // thread.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idleFor(50);
        }
        // serve cleared the bean, and a refused list leaves it null and adds no banner view.
        assertNull(AdConfig.getAdlistBean());
        assertNull(activity.findViewById(R.id.banner));
    }

    /** Serves each path's answer on 127.0.0.1, with the ad server setting pointed at it. */
    private void serve(Function<String, byte[]> answer) throws java.io.IOException {
        // Port 0 asks the system for a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The context "/" matches every request path.
        server.createContext("/", (HttpExchange ex) -> {
            String path = ex.getRequestURI().getPath();
            // The request body is read and recorded before the answer is built.
            requests.add(path + " " + read(ex.getRequestBody()));
            byte[] body = answer.apply(path);
            // Every answer here is non-empty; with HttpServer a length of 0 would mean a chunked
            // body instead.
            ex.sendResponseHeaders(200, body.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the app's ad requests at this server.
        SharedPreferencesUtil.putData(Utils.AD_SERVER, base);
        // Clears any cached list and map, so the activity fetches a fresh list instead of reusing
        // another test's.
        AdConfig.setAdlistBean(null);
        AdConfig.setHashMap(null);
    }

    private void awaitRequest(String request) throws InterruptedException {
        // Polls for up to 100 × 20 ms, about 2 s of real time; on failure the message lists every
        // recorded request.
        for (int i = 0; i < 100 && !requests.contains(request); i++) {
            Thread.sleep(20);
        }
        assertTrue(requests.toString(), requests.contains(request));
    }

    private static void idleFor(long ms) {
        // The main looper is paused under Robolectric, so its clock only moves here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        // Reads in 1 KB chunks until read returns -1, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
