/*
 * Checks the share panel of a picture opened finished, and the photo it saves. The first test
 * asserts that every panel view ends visible, opaque, unshifted and at full horizontal scale. It
 * then waits for the replay button and writes a screenshot of the window. The second test saves
 * the photo twice and, after each save, expects the success toast, exactly one _p.png file in the
 * NoPoly folder, and a 1080 by 1080 image, so a second save leaves still one file.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.hlgame.no.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.STORAGE;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.choose;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.openFinished;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.screenshot;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel of a finished picture and the saved photo, with real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
    /**
     * Each view of the panel: the header and copy rows, and for each of the four share rows its
     * layout, dot, line, icon and label.
     */
    private static final int[] PANEL = {R.id.tvShareUpTv, R.id.lyCopyTv,
            R.id.lySaveToAlbum, R.id.ivSaveToAlbumDot, R.id.ivSaveToAlbumLine, R.id.ivSaveToAlbum, R.id.tvSaveToAlbum,
            R.id.lyShareToFacebook, R.id.ivShareToFacebookDot, R.id.ivShareToFacebookLine, R.id.ivShareToFacebook, R.id.tvShareToFacebook,
            R.id.lyShareToInstagram, R.id.ivShareToInstagramDot, R.id.ivShareToInstagramLine, R.id.ivShareToInstagram, R.id.tvShareToInstagram,
            R.id.lyShareToOther, R.id.ivShareToOtherDot, R.id.ivShareToOtherLine, R.id.ivShareToOther, R.id.tvShareToOther};

    @Test
    public void sharePanelAnimatesInAndEveryRowEndsVisible() throws IOException {
        PolyActivity activity = openFinished().get();
        for (int id : PANEL) {
            View row = activity.findViewById(id);
            assertEquals(View.VISIBLE, row.getVisibility());
            // Zero tolerance means the entry animation must have fully finished within the 3000 ms
            // that openFinished idles.
            assertEquals(1f, row.getAlpha(), 0f);
            assertEquals(0f, row.getTranslationY(), 0f);
            assertEquals(1f, row.getScaleX(), 0f);
        }
        // The finished picture is drawn above the rows once its replay has run.
        waitFor(() -> activity.replayButton.getVisibility() == View.VISIBLE, 30000);
        screenshot(activity, "share_panel.png");
    }

    @Test
    public void savePhotoWritesA1080PngOnceAndSaysSo() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        PolyActivity activity = openFinished().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "NoPoly");
        // The second pass catches a repeat save that adds a file instead of keeping one.
        for (int i = 0; i < 2; i++) {
            choose(activity, R.id.ivSaveToAlbum, R.id.lyPhoto);
            assertEquals(app.getString(R.string.share_save_success), ShadowToast.getTextOfLatestToast());
            File[] photos = folder.listFiles((d, name) -> name.endsWith("_p.png"));
            assertEquals(1, photos.length);
            byte[] png = Files.readAllBytes(photos[0].toPath());
            Bitmap photo = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertEquals(1080, photo.getWidth());
            assertEquals(1080, photo.getHeight());
        }
    }
}
