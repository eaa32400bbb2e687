/*
 * Runs three checks from the app's start. The launcher is followed until the picture grid is in
 * front, with no screens saved. A failing splash video makes the splash show its standby image and
 * then start SplActivity. A ringing call pauses the background music, and the idle state plays it
 * again.
 */
package com.no.poly.artbook.relax.draw.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.garvotix.kreditcash.SplActivity;
import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.MainActivity;
import com.no.poly.artbook.relax.draw.color.aty.SplashActivity;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesThePictureGrid() throws Exception {
        // Without media info the shadow players never play, and the launch would stall on the
        // splash video.
        AppStart.playRawMedia();
        assertTrue(AppStart.runToMain(null).get() instanceof MainActivity);
    }

    @Test
    public void splashMovesOnWhenTheVideoFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the same android.resource URI the splash plays from its raw id, so the registered
        // exception matches that data source.
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.video_splash);
        // Setting this source on a player now throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, video), new IOException("unreadable video"));

        // Builds and sets up whatever the launcher intent names; the check below requires it to be
        // SplashActivity.
        ActivityController<?> splash = AppStart.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash.get() instanceof SplashActivity);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.iv_standby).getVisibility());
        // Returns null if no activity starts within 10 s of looper time.
        android.content.Intent next = AppStart.awaitStart(10_000);
        assertNotNull(next);
        assertEquals(SplActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCallPausesTheMusic() {
        AppStart.playRawMedia();
        SoundManager sounds = SoundManager.SingletonHolder.getInstance();
        // The singleton can survive from earlier use, so it is stopped before a fresh start.
        sounds.stopBgm();
        sounds.playBgm();
        assertTrue(sounds.bgmPlayer.isPlaying());

        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow reports the new state to registered listeners at once, so isPlaying can be
        // checked without idling.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(sounds.bgmPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(sounds.bgmPlayer.isPlaying());
    }
}
