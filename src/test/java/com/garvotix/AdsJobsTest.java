/*
 * Robolectric tests that run real activities and check what they do: the lines recorded by the
 * analytics agent, the choice between a promotion and an interstitial ad, that ad ticks stop with
 * the ad switch off, the switch's stored value after a failed fetch, and an item list's margins.
 * Delayed work is run by idling the paused main looper for a given time. Static fields of
 * AdManager and ConfigLoader are swapped by reflection and restored in a finally block. The shared
 * records list is emptied before each test.
 */
package com.garvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.internal.view.g.ItemAdapter;
import com.garvotix.kreditcash.AdUtils;
import com.garvotix.kreditcash.DataUtils;
import com.garvotix.kreditcash.Main2Activity;
import com.garvotix.kreditcash.SharedPreferencesUtil;
import com.garvotix.kreditcash.Utils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;
import com.no.poly.artbook.relax.draw.color.view.AdManager;
import com.no.poly.artbook.relax.draw.color.view.AnalyticsAgent;
import com.no.poly.artbook.relax.draw.color.view.ConfigLoader;
import com.no.poly.artbook.relax.draw.color.view.CustomDialog;
import com.no.poly.artbook.relax.draw.color.view.DialogAction;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.ItemView;
import com.no.poly.artbook.relax.draw.color.view.PromoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The ad, analytics and promotion jobs with the ad switch in its default state (off). */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * The singleton agent's own list, held by reference, so entries from earlier tests remain
     * unless clearRecords empties it before each test.
     */
    private final List<String> records = AnalyticsAgent.AgentFactory.getInstance().records;

    @Before
    public void clearRecords() {
        records.clear();
    }

    @Test
    public void pagesAndEventsReachTheAnalyticsAgent() {
        String path = picture();
        ActivityController<PolyActivity> poly = open(path);
        String page = PolyActivity.class.getName();
        // records.toString() is the failure message, so a failing check prints everything that was
        // logged.
        assertTrue(records.toString(), records.contains("event v3_start_draw " + path));
        assertTrue(records.contains("page_start " + page));
        assertTrue(records.contains("resume " + page));
        // Pausing the controller runs onPause, which must add both the page_end and the pause
        // lines.
        poly.pause();
        assertTrue(records.contains("page_end " + page));
        assertTrue(records.contains("pause " + page));
    }

    @Test
    public void leavingAFinishedPictureClosesAtOnce() {
        PolyActivity poly = open(picture()).get();
        // btnDrawAlmost followed by 3000 ms of idle time brings the picture to completion, so
        // tapping ivHome takes the finished-picture path and the activity finishes at once.
        poly.findViewById(R.id.btnDrawAlmost).performClick();
        idleFor(3000);
        assertTrue(poly.polyData.isComplete());
        poly.findViewById(R.id.ivHome).performClick();
        assertTrue(poly.isFinishing());
    }

    @Test
    public void promoPicksTheFirstAppNotInstalledElseTheAdGetsItsTurn() throws Exception {
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        boolean[] adShown = {false};
        // The stub says it is loaded and records show() without displaying anything, so the test
        // can see whether the ad was asked for.
        setStatic(AdManager.class, "interstitialAd", new InterstitialAd(screen) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                adShown[0] = true;
            }
        });
        // No config: nothing is built or logged, and the ad is asked.
        AdManager.showPromo(screen);
        // With no config, showPromo must fall back to the ad, and no "event enter" line may
        // appear.
        assertTrue(adShown[0]);
        assertFalse(records.toString(), records.toString().contains("event enter"));

        // Index order 2,1: item 2 is installed, so item 1 is promoted; both icons are at hand.
        File dir = new File(screen.getApplicationInfo().dataDir + "/promote_files/");
        // Both icons are written as real 8x8 PNGs into promote_files, so loading either one
        // decodes a bitmap.
        dir.mkdirs();
        for (String name : new String[] {"one.png", "two.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.two";
        // Marks com.example.two as installed in the shadow package manager, so the first index in
        // "2,1" is skipped.
        shadowOf(screen.getPackageManager()).installPackage(installed);
        // Gson accepts the unquoted keys and single quotes here. Trace: "2" matches item 2, which
        // is installed and yields nothing; "1" matches item 1, which is not installed and has a
        // decodable icon, so "One" is promoted.
        setStatic(ConfigLoader.class, "config", new Gson().fromJson("{promoteEnter:{promoteInd:'2,1'},promoteList:["
                + "{index:1,pkg:'com.example.one',fileName:'one.png',title:'One',message:'Try One'},"
                + "{index:2,pkg:'com.example.two',fileName:'two.png'}]}", PromoteConfig.class));
        adShown[0] = false;
        try {
            AdManager.showPromo(screen);
        } finally {
            // Restored in finally so that a failing call cannot leave the stub config or ad in
            // place for later tests.
            setStatic(ConfigLoader.class, "config", null);
            setStatic(AdManager.class, "interstitialAd", null);
        }
        // Exactly one line: the show record for item 1. The first, config-less call added nothing.
        assertEquals(Arrays.asList("event enter show com.example.one"), records);
        assertFalse(adShown[0]);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Child 0 of the dialog's content frame is its layout root; the title and message are
        // expected at children 1 and 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("One", ((TextView) root.getChildAt(1)).getText().toString());
        assertEquals("Try One", ((TextView) root.getChildAt(2)).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The referrer is URL-encoded, with %3D for "=" and %26 for "&". It carries utm_source set
        // to this app's package and utm_campaign=open.
        assertEquals("market://details?id=com.example.one&referrer=utm_source%3D" + screen.getPackageName()
                + "%26utm_campaign%3Dopen", market.getDataString());
        assertTrue(records.toString(), records.contains("event enter open com.example.one"));
        assertFalse(dialog.isShowing());
    }

    /**
     * Writes a private static field; Field.set takes null as the target object for a static field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void ticksStopAfterTheFirstWithAdsOff() {
        // Idling for handle time plus skip covers the first tick and the time to the next one.
        // With ads off, each expected log line appears exactly once, which shows the ticking
        // stopped.
        AdUtils.setmContext(Robolectric.buildActivity(Main2Activity.class).setup().get());
        idleFor(DataUtils.getHandeltime() + DataUtils.getSkip());
        assertEquals(1, AdsSwitchOnTest.logs("本地"));
        assertEquals(1, AdsSwitchOnTest.logs("插屏广告关闭"));
    }

    @Test
    public void withoutAnAdServerTheSwitchStaysOff() throws InterruptedException {
        Utils.netAd();
        // Polls up to 100 times, 20 ms apart, idling the main looper each round so posted results
        // can run, until the failure line appears.
        for (int i = 0; i < 100 && AdsSwitchOnTest.logs("广告开关获取失败") == 0; i++) {
            Thread.sleep(20);
            idleFor(0);
        }
        assertEquals(1, AdsSwitchOnTest.logs("广告开关获取失败"));
        // "1" is also the default passed in, so this holds both when nothing was stored and when
        // "1" was stored.
        assertEquals("1", SharedPreferencesUtil.getData("ad", "1"));
    }

    @Test
    public void listAdapterBindsEachStringWithEdgeMargins() {
        Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Spacing 8; the checks below expect 32 at the outer ends of the list and 8 on the inner
        // sides.
        list.setAdapter(new ItemAdapter(Arrays.asList("first", "second"), 8));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        assertEquals(2, list.getChildCount());
        ItemView first = (ItemView) list.getChildAt(0);
        ItemView second = (ItemView) list.getChildAt(1);
        assertEquals("first", first.content.getText().toString());
        assertEquals("second", second.content.getText().toString());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
        // The first item has 32 on its outer left and 8 on its inner right; the second item
        // mirrors this.
        assertEquals(32, lp.leftMargin);
        assertEquals(8, lp.rightMargin);
        lp = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
        assertEquals(8, lp.leftMargin);
        assertEquals(32, lp.rightMargin);
    }

    private static String picture() {
        // Copies the bundled assets into place so that the picture file exists before PolyActivity
        // opens it.
        FileUtils.copyAssetsTo(RuntimeEnvironment.getApplication(), "", null);
        return MyApp.polyDirectory + "/Sky/kite(2).txt";
    }

    private static ActivityController<PolyActivity> open(String path) {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume; the 3000 ms idle then lets loading that was
        // posted to the main looper finish.
        ActivityController<PolyActivity> poly = Robolectric.buildActivity(PolyActivity.class,
                new Intent(app, PolyActivity.class).putExtra("FILE_NAME", path)).setup();
        idleFor(3000);
        return poly;
    }

    private static void idleFor(long ms) {
        // The main looper is paused in tests, so this runs every task that falls due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
