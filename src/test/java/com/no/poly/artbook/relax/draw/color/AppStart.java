package com.no.poly.artbook.relax.draw.color;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.no.poly.artbook.relax.draw.color.aty.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start (mvn -B -P start test): runs the manifest's launcher activity in Robolectric,
 * runs the main looper and the clock, follows the activities the app starts, prints each one as it
 * comes to the front, saves a PNG of each screen under target/screens/, and ends once the picture
 * grid (MainActivity) is in front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {
    /** Length in ms that every raw medium plays for (the placeholders are about that long). */
    static final int MEDIA_MS = 2000;
    static final long STEP_MS = 100;

    @Test
    public void start() throws Exception {
        playRawMedia();
        File dir = new File("target/screens");
        dir.mkdirs();
        runToMain(dir);
    }

    /** Robolectric plays a medium only when it has media info for it. */
    static void playRawMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
    }

    /** Starts the launcher and follows the app until MainActivity is in front; screens go to dir unless null. */
    static ActivityController<? extends Activity> runToMain(File dir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> front = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        int n = 1;
        show(front.get(), dir, n);
        while (!(front.get() instanceof MainActivity)) {
            Intent next = awaitStart(60_000);
            if (next == null) {
                throw new AssertionError(front.get().getClass().getName() + " started no activity");
            }
            front = follow(front, next);
            show(front.get(), dir, ++n);
        }
        return front;
    }

    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** As on a phone: the screen behind pauses, the new one comes up, then the old one stops (and goes if it finished). */
    static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> behind, Intent next) throws ClassNotFoundException {
        behind.pause();
        ActivityController<? extends Activity> front = open(next);
        behind.stop();
        if (behind.get().isFinishing()) {
            behind.destroy();
        }
        return front;
    }

    /** Runs the looper and the clock in steps, giving background threads real time too, until the app starts an activity. */
    static Intent awaitStart(long maxMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= maxMillis; t += STEP_MS) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(5);
        }
        return null;
    }

    static void show(Activity activity, File dir, int n) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("front: " + activity.getClass().getName());
        if (dir == null) {
            return;
        }
        // A short settle, longer while the worker thread still builds the grid's previews.
        for (int i = 0; i < 10 || (i < 200 && !(MyApp.taskThread.idle && MyApp.taskThread.queue.isEmpty())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, new File(dir, n + "-" + name + ".png"));
    }

    static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
