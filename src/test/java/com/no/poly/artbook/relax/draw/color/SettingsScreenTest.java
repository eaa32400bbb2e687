/*
 * Drives the settings screen under Robolectric: each test builds a fresh SettingActivity, clicks
 * one of its views and checks the result in SettingsStore, the SoundManager singleton, a started
 * intent, a toast or a dialog. tap idles the main looper after each click, so posted work has run
 * before any assertion. SettingsStore keeps its values across activity instances, which lets the
 * first test check that a second screen reads the switches back.
 */
package com.no.poly.artbook.relax.draw.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.SettingActivity;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.image.ToggleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {

    static SettingActivity open() {
        // setup runs create, start and resume, so the views exist and the stored switch states are
        // already shown when a test reads them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static void tap(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean checked(SettingActivity activity, int id) {
        // Casts without a check, so the id must name a ToggleImageView.
        return ((ToggleImageView) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreStoredAndReadBackByTheNextScreen() {
        SettingActivity first = open();
        SoundManager sound = SoundManager.SingletonHolder.getInstance();
        // The sounds are loaded and the pool's played list is then cleared, so the two
        // wasResourcePlayed checks below can only pass for sounds played by the taps that follow.
        sound.loadSounds();
        shadowOf(sound.soundPool).clearPlayed();
        assertTrue(checked(first, R.id.iv_music));
        assertTrue(checked(first, R.id.iv_sound));
        assertFalse(checked(first, R.id.iv_vibrate));
        // Each tap flips one switch and plays that switch's own sound.
        tap(first, R.id.iv_sound);
        tap(first, R.id.iv_vibrate);
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(R.raw.button_setting_sound));
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(R.raw.button_setting_vibrate));
        assertFalse(SettingsStore.isSoundEnabled());
        assertTrue(SettingsStore.isVibrateEnabled());

        // A new activity keeps no state from the first one, so these checks can only pass through
        // the values held in SettingsStore.
        SettingActivity second = open();
        assertTrue(checked(second, R.id.iv_music));
        assertFalse(checked(second, R.id.iv_sound));
        assertTrue(checked(second, R.id.iv_vibrate));
    }

    @Test
    public void musicOffStopsThePlayerAndMusicOnStartsIt() {
        AppStart.playRawMedia();
        SettingActivity activity = open();
        SoundManager sound = SoundManager.SingletonHolder.getInstance();
        sound.playBgm();
        assertTrue(sound.bgmPlayer.isPlaying());
        tap(activity, R.id.iv_music);
        assertFalse(SettingsStore.isMusicEnabled());
        // Turning music off sets the player field to null rather than pausing it, so the next tap
        // has to produce a new player that is playing.
        assertNull(sound.bgmPlayer);
        tap(activity, R.id.iv_music);
        assertTrue(sound.bgmPlayer.isPlaying());
        sound.stopBgm();
    }

    @Test
    public void feedbackWritesAMailNamingTheAppVersion() {
        SettingActivity activity = open();
        tap(activity, R.id.tv_feedback);
        // getNextStartedActivity returns the intent the click passed to startActivity, or null if
        // none was started.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("app version 1.0"));
    }

    @Test
    public void feedbackWithoutAMailAppShowsTheToast() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = open();
        // With checkActivities on, startActivity fails for any intent that no declared activity
        // resolves, as on a device without a mail app; the toast comes from that failure path.
        shadowOf(app).checkActivities(true);
        tap(activity, R.id.tv_feedback);
        assertEquals(app.getString(R.string.email_no_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensThePolicyPage() {
        SettingActivity activity = open();
        tap(activity, R.id.tv_privacy);
        // The policy page is shown in a dialog, so the WebView is searched for under the dialog
        // window's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = findWebView(dialog.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("file:///android_asset/ideafun_policy.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order that checks the view itself first and returns the first
     * WebView it finds, or null when the tree holds none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backClosesTheScreen() {
        SettingActivity activity = open();
        tap(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
