package com.no.poly.artbook.relax.draw.color.aty;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.view.Checksums;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkProperty;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkStore;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.PolyArtProject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the colouring and share screen tests: a finished sample picture opened in the real
 * PolyActivity, the main looper's clock and screenshots.
 */
final class ShareTestSupport {
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static ActivityController<PolyActivity> openFinished() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clearFileProviderCache();
        app.getSharedPreferences("studio_lib_preference_", 0).edit().putBoolean("has_rated", true).commit();
        FileUtils.copyAssetsTo(app, "", null);
        String path = MyApp.polyDirectory + "/Sky/kite(2).txt";
        int n = new PolyArtProject(app, path).triangles.size();
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            json.append(i == 0 ? "" : ",").append(i);
        }
        DrawWorkStore.save(new DrawWorkProperty(json.append("]").toString(), path, Checksums.finishKey(path)));
        ActivityController<PolyActivity> controller = Robolectric.buildActivity(PolyActivity.class,
                new Intent(app, PolyActivity.class).putExtra("FILE_NAME", path)).setup().visible();
        idle(3000);
        return controller;
    }

    /**
     * FileProvider keeps the roots it read in a static cache, which outlives a test, while each
     * test gets a new external storage folder.
     */
    private static void clearFileProviderCache() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Draws the activity's window into target/screens/name. */
    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets the main looper run for the given time of the app's clock. */
    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a row of the share panel, then Video or Photo in the media-choice dialog. */
    static void choose(PolyActivity activity, int rowId, int mediaId) {
        activity.findViewById(rowId).performClick();
        idle(100);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(mediaId).performClick();
        idle(100);
    }

    /** Waits in real time for work of other threads, running the main looper meanwhile. */
    static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
