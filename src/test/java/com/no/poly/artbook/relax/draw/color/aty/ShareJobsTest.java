/*
 * Runs each job of the share panel on a picture that opens fully coloured, then checks what it
 * leaves behind. The jobs are saving a video or a photo to the NoPoly folder, cancelling an
 * export, sending to Facebook, Instagram or a chooser, copying the tag text, the
 * storage-permission paths and the rate dialog after a replay. setUp grants storage, opens the
 * picture through ShareTestSupport.openFinished, and keeps the activity and the expected save
 * folder. Most tests click a row and a media choice with choose, use waitFor to wait on export
 * threads in real time, and use idle to run the main looper. Results come from Robolectric
 * shadows: paths handed to the media scanner, the latest toast, started intents and the latest
 * dialog.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.PolyArtProject;
import com.no.poly.artbook.relax.draw.color.view.PolyTriangle;
import com.no.poly.artbook.relax.draw.color.view.VideoProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;

import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.STORAGE;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.choose;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.idle;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.openFinished;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the share panel on a finished picture, run through the real PolyActivity in native
 * graphics mode. The video encoder is the host's stand-in codec (ShadowVideoCodec), which writes
 * each frame the app draws as a PNG sample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    private Application app;
    private ActivityController<PolyActivity> controller;
    private PolyActivity activity;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage is granted before openFinished builds the activity; the two denial tests revoke
        // it again themselves.
        shadowOf(app).grantPermissions(STORAGE);
        controller = openFinished();
        activity = controller.get();
        // The folder is resolved after openFinished, which marks external storage as mounted and
        // runs in a fresh storage folder for each test.
        folder = new File(Environment.getExternalStorageDirectory(), "NoPoly");
    }

    @Test
    public void saveVideoRunsTo100AndWritesTheDrawnFrames() throws IOException {
        // Writing by path under the shared storage root needs target 29 with legacy storage.
        assertEquals(29, app.getApplicationInfo().targetSdkVersion);
        assertTrue(app.getApplicationInfo().hasRequestedLegacyExternalStorage());
        // Save row, then Video: the export starts off the main thread, so the assertions below
        // must wait for it.
        choose(activity, R.id.ivSaveToAlbum, R.id.lyVideo);
        VideoProgressDialog dialog = activity.shareDialog;
        // A scanned path is the sign that the video file is complete; waitFor keeps pumping the
        // main looper for up to 60 s of real time.
        waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty(), 60000);
        // Lets the progress, dismiss and toast work that the export posted to the main thread run
        // before they are checked.
        idle(100);
        File video = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertTrue(video.getName().endsWith("_v.mp4"));
        assertEquals(folder, video.getParentFile());
        assertEquals(100, dialog.progressBar.getProgress());
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.share_save_success), ShadowToast.getTextOfLatestToast());
        // The samples are the codec's PNG frames one after another. With 10 frames per triangle
        // (below 20 triangles), the last one before the fade shows every triangle at full alpha.
        PolyArtProject project = activity.polyData;
        byte[] bytes = Files.readAllBytes(video.toPath());
        // ISO-8859-1 maps each byte to one char, so a string index from indexOf equals the byte
        // offset that decodeByteArray needs.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int start = -1;
        // Runs completed*10+25 searches, each starting one past the last match, so start ends on
        // that many-th PNG signature; for example, 12 completed triangles give 145 searches and
        // land on the 145th frame.
        for (int i = 0; i <= project.completedIndexes.size() * 10 + 24; i++) {
            start = text.indexOf("\u0089PNG\r\n\u001a\n", start + 1);
        }
        // The length runs to the end of the file, so the decoder is given the following frames too
        // and stops at the end of this PNG.
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, start, bytes.length - start);
        // The largest one-colour triangle, its centre mapped as the export maps the picture.
        PolyTriangle tg = project.triangles.stream().filter(t -> t.kind == 1).max(Comparator.comparing(t -> t.area)).get();
        float scale = ReflectionHelpers.getField(project, "previewScale");
        // Goes from project coordinates to the frame: subtract the offset, divide by the project
        // scale, multiply by previewScale, add the preview offset; for example, centroid x 500,
        // offsetX 100, scale 2, previewScale 1.5, previewOffsetX 10 give (400/2)*1.5+10 = 310.
        float x = (tg.centroid.x - project.offsetX) / project.scale * scale + (float) ReflectionHelpers.getField(project, "previewOffsetX");
        float y = (tg.centroid.y - project.offsetY) / project.scale * scale + (float) ReflectionHelpers.getField(project, "previewOffsetY");
        // OR-ing in 0xFF000000 forces the alpha byte to opaque, so the stored colour compares with
        // the pixel's ARGB; hex strings make a failing message readable.
        assertEquals(Integer.toHexString(tg.color | 0xFF000000), Integer.toHexString(frame.getPixel((int) x, (int) y)));
    }

    @Test
    public void cancelStopsTheExportAndDeletesTheTempFile() {
        // The dialog comes with the first share. Holding its (synchronized) progress bar stops the
        // export at its first progress update, so Cancel lands while the video is being written.
        choose(activity, R.id.ivSaveToAlbum, R.id.lyPhoto);
        VideoProgressDialog dialog = activity.shareDialog;
        synchronized (dialog.progressBar) {
            // This click runs while the test thread holds the bar's lock, so the export thread
            // waits at its first progress update.
            choose(activity, R.id.ivSaveToAlbum, R.id.lyVideo);
            // The muxer has made the temp file (a folder of that name stands there before).
            waitFor(() -> folder.listFiles((d, name) -> name.startsWith("temp_") && new File(d, name).isFile()).length == 1, 30000);
            // Cancel is clicked while the lock is still held, so the export has not written more
            // than its first step.
            dialog.findViewById(R.id.tvCancel).performClick();
        }
        idle(100);
        assertFalse(dialog.isShowing());
        // The temp file is removed on the export thread, hence another real-time wait rather than
        // a plain check.
        waitFor(() -> folder.list((d, name) -> name.startsWith("temp_")).length == 0, 30000);
        assertEquals(0, folder.list((d, name) -> name.endsWith(".mp4")).length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void leavingAfterAnExportThatFoundItsVideoWrittenKeepsIt() throws IOException {
        PolyArtProject project = activity.polyData;
        // createNewFile returns false when the file already exists, so this also asserts that an
        // earlier run left no video there.
        assertTrue(project.getVideoFile(activity).createNewFile());
        project.startExport(activity);
        // The pause follows startExport at once; the file made above must still exist afterwards.
        controller.pause();
        assertTrue(project.getVideoFile(activity).isFile());
    }

    @Test
    public void photoSavedAfterItsFileWasAskedForIsWrittenThere() {
        // The path is requested before the save, and the save must then write to that same path.
        File photo = activity.polyData.getImageFile(activity);
        choose(activity, R.id.ivSaveToAlbum, R.id.lyPhoto);
        assertTrue(photo.isFile());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void facebookPhotoShareAimsAtTheAppWithAContentUri() {
        // Registers a Facebook package that answers image sends; without it the row gives the
        // toast tested below.
        installShareApp("com.facebook.katana", "image/*");
        choose(activity, R.id.ivShareToFacebook, R.id.lyPhoto);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getComponent().getPackageName());
        assertEquals("image/*", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.no.poly.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("_p.png"));
        // The read grant lets the receiving app open the content URI that the file provider
        // serves.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void otherAppsPhotoShareOpensAChooserWithTheFile() {
        choose(activity, R.id.ivShareToOther, R.id.lyPhoto);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT; no target app is installed
        // here.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.no.poly.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("_p.png"));
    }

    @Test
    public void instagramVideoShareStartsOnceTheExportIsDone() {
        installShareApp("com.instagram.android", "image/*");
        // Both MIME types are registered, so the video share resolves whether the app looks up the
        // image or the video send.
        installShareApp("com.instagram.android", "video/*");
        choose(activity, R.id.ivShareToInstagram, R.id.lyVideo);
        // The share starts first; the scan that follows ends the export thread's work.
        waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty(), 60000);
        // By the time the scan is seen, the share intent has already been recorded, as the comment
        // above says.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getComponent().getPackageName());
        assertEquals("video/*", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.no.poly.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("_v.mp4"));
    }

    @Test
    public void shareWithNoAppInstalledShowsToast() {
        // Clicked directly instead of through choose: with no app installed no media dialog is
        // expected, only the toast.
        activity.findViewById(R.id.ivShareToFacebook).performClick();
        idle(100);
        assertEquals(app.getString(R.string.share_no_app_installed), ShadowToast.getTextOfLatestToast());
        // peek leaves the queue untouched; null means nothing was started.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void copyPutsTheTagTextOnTheClipboard() {
        activity.findViewById(R.id.tvCopy2).performClick();
        idle(100);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Three strings joined with no separator, then a space and the fixed store link.
        assertEquals(app.getString(R.string.copy_msg1) + app.getString(R.string.copy_msg2) + app.getString(R.string.copy_msg3)
                        + " https://sj.qq.com/myapp/detail.htm?apkName=com.hlgame.no.poly",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStoragePermissionShowsToast() {
        shadowOf(app).denyPermissions(STORAGE);
        choose(activity, R.id.ivSaveToAlbum, R.id.lyPhoto);
        // Both permissions are requested together, in STORAGE order.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The system dialog closes with the permission still denied.
        controller.pause().resume();
        idle(100);
        assertEquals(app.getString(R.string.perm_storage_denied), ShadowToast.getTextOfLatestToast());
        // A folder that does not exist counts as empty, so either way no file was saved.
        assertEquals(0, folder.exists() ? folder.list().length : 0);
    }

    @Test
    public void permanentlyDeniedPermissionIsAskedThroughSettingsThenSaves() {
        shadowOf(app).denyPermissions(STORAGE);
        // Stores false under the first permission name in the default preferences; with this set,
        // the save shows the app's own dialog whose Yes opens settings, rather than the system
        // request.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(STORAGE[0], false).commit();
        choose(activity, R.id.ivSaveToAlbum, R.id.lyPhoto);
        Dialog perm = ShadowDialog.getLatestDialog();
        // Yes must open this package's details page in Settings and close the dialog.
        perm.findViewById(R.id.tvYes).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(perm.isShowing());
        // The user allows storage in the settings page and comes back.
        shadowOf(app).grantPermissions(STORAGE);
        // Coming back from Settings with storage now granted must carry out the pending photo
        // save.
        controller.pause().resume();
        idle(100);
        assertEquals(app.getString(R.string.share_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.list((d, name) -> name.endsWith("_p.png")).length);
    }

    @Test
    public void rateDialogAfterAReplayAnswersTapsOnLaterAndRate() {
        // No must start nothing, and Yes must open a view intent whose data ends with this
        // package's id.
        tapOnRateDialog(R.id.tvNo);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapOnRateDialog(R.id.tvYes);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("id=" + app.getPackageName()));
    }

    /** Replays the picture, then taps the screen where the rate dialog shows the given text. */
    private void tapOnRateDialog(int textId) {
        // openFinished marked the app as rated; clearing the flag lets the replay show the rate
        // dialog again.
        app.getSharedPreferences("studio_lib_preference_", 0).edit().putBoolean("has_rated", false).commit();
        // The previous dialog is kept so the wait below can tell when a new dialog has appeared.
        Dialog last = ShadowDialog.getLatestDialog();
        waitFor(() -> activity.replayButton.getVisibility() == View.VISIBLE, 30000);
        activity.replayButton.performClick();
        // The new dialog must also contain ivUp, which tells the rate dialog apart from any other
        // dialog shown after the replay.
        waitFor(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().findViewById(R.id.ivUp) != null, 30000);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Runs layout so that the location and size read below are real.
        idle(100);
        View text = rate.findViewById(textId);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Aims at the view's centre in window coordinates; for example, a view at (100, 400)
            // that is 200 by 60 is tapped at (200, 430).
            MotionEvent ev = MotionEvent.obtain(t, t, action, at[0] + text.getWidth() / 2f, at[1] + text.getHeight() / 2f, 0);
            // The touch goes through the dialog's decor view, so it reaches whatever view lies
            // under the point, unlike performClick on the text view.
            rate.getWindow().getDecorView().dispatchTouchEvent(ev);
            ev.recycle();
        }
        idle(100);
        assertFalse(rate.isShowing());
    }

    /**
     * Installs a package, then maps an ACTION_SEND intent with the default category and the given
     * MIME type to a ShareActivity in that package, so lookups for that send return it.
     */
    private void installShareApp(String pkg, String type) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        pm.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".ShareActivity";
        resolve.activityInfo.applicationInfo = appInfo;
        resolve.nonLocalizedLabel = pkg;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.setType(type);
        pm.addResolveInfoForIntent(send, resolve);
    }
}
