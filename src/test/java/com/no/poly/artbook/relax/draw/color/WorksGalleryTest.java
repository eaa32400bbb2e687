/*
 * Tests the saved-works gallery: saveWork writes an encoded picture file and records its row in
 * DrawWorkStore, and WorkActivity then lists those rows in a RecyclerView whose cells fill in
 * their progress text while a preview thread works. settle polls a condition while advancing the
 * main looper, and most tests wait on it before asserting on a cell. Tapping a cell opens a dialog
 * whose buttons share, edit, restart, delete or close; restart and delete then open a confirm
 * dialog, which is reached through ShadowDialog.getLatestDialog.
 */
package com.no.poly.artbook.relax.draw.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.adapter.RecyclerWorkAdapter;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;
import com.no.poly.artbook.relax.draw.color.aty.WorkActivity;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkProperty;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkStore;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksGalleryTest {

    /** Writes a picture of four triangles, encoded as the shipped ones, and saves it as a work with the given pieces done. */
    static String saveWork(String name, String doneJson) throws Exception {
        // doneJson lists the finished pieces out of the four, and the gallery shows it as a
        // percentage: "[0]" gives 25%, "[0,1]" 50% and "[0,1,2,3]" 100%.
        String plain = "0,0,100,0,0,100,FF0000;100,0,100,100,0,100,00FF00;0,100,100,100,0,200,1C9CF6;"
                + "100,100,100,200,0,200,FF9800;0,0,100,0;3";
        // Works go in the Works folder under MyApp.polyDirectory; mkdirs creates that folder on
        // the first save and does nothing once it exists.
        File file = new File(MyApp.polyDirectory + "/Works/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is XORed with a key taken from the MD5 hex of the file name and written
            // as UTF-8 bytes.
            out.write(FileUtils.xorWithKey(plain, FileUtils.md5Hex(name)).getBytes(StandardCharsets.UTF_8));
        }
        // The row keeps the absolute path, and that path is the value the adapter data, findByPath
        // and the FILE_NAME extras are compared against.
        DrawWorkStore.save(new DrawWorkProperty(doneJson, file.getAbsolutePath(), name));
        return file.getAbsolutePath();
    }

    /** Runs the main looper while the preview thread works, until done or about 5 s. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Each pass idles 20 ms of looper time and sleeps 10 ms so the preview thread can post its
        // results; 250 passes add up to 5 s of looper time. At the limit the loop just ends, so
        // the caller's own asserts report a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    static String progress(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null until the cell is laid out, so progress
        // returns null instead of throwing while the list is still filling.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_progress)).getText().toString();
    }

    static RecyclerView openGallery() throws InterruptedException {
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_work);
        // Waits until the first cell is bound, since the tests below start from position 0.
        settle(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    /** Taps the first work and then the given button of the dialog that opens. */
    static Dialog tapWorkThen(RecyclerView rv, int buttonId) {
        // Position 0 holds the newest saved work.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling after the click lets posted work, such as a dismiss or an activity start, run
        // before the caller checks.
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void savedWorksAreListedNewestFirstWithTheirProgress() throws Exception {
        String older = saveWork("older(4).txt", "[0,1,2,3]");
        String newer = saveWork("newer(4).txt", "[0]");
        RecyclerView rv = openGallery();
        RecyclerWorkAdapter adapter = (RecyclerWorkAdapter) rv.getAdapter();
        // The work saved second sits at position 0, so the list runs newest first.
        assertEquals(newer, adapter.getData().get(0).filePath);
        assertEquals(older, adapter.getData().get(1).filePath);
        // Progress text is set asynchronously, which is why the checks below wait for it first.
        settle(() -> "25%".equals(progress(rv, 0)) && "100%".equals(progress(rv, 1)));
        assertEquals("25%", progress(rv, 0));
        assertEquals("100%", progress(rv, 1));
    }

    @Test
    public void withNoWorksTheEmptyLayoutShowsAndBackClosesWithTheButtonSound() {
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ArrayList<View> empty = new ArrayList<>();
        // The empty text is searched for inside rv_work, so the empty layout is part of the list's
        // view tree and not a sibling of it.
        activity.findViewById(R.id.rv_work).findViewsWithText(empty, activity.getString(R.string.works_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // The back click plays the normal button sound from the SoundManager pool.
        assertTrue(shadowOf(SoundManager.SingletonHolder.getInstance().soundPool).wasResourcePlayed(R.raw.button_normal));
    }

    @Test
    public void aCompleteWorkOffersShareWhichOpensThePicture() throws Exception {
        String path = saveWork("done(4).txt", "[0,1,2,3]");
        RecyclerView rv = openGallery();
        settle(() -> "100%".equals(progress(rv, 0)));
        Dialog dialog = tapWorkThen(rv, R.id.iv_share);
        // For a finished work the dialog hides the edit button.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_edit).getVisibility());
        // Share starts an activity that carries the picture's absolute path in the FILE_NAME
        // extra.
        assertEquals(path, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("FILE_NAME"));
    }

    @Test
    public void closeDismissesTheWorkDialog() throws Exception {
        saveWork("close(4).txt", "[]");
        assertFalse(tapWorkThen(openGallery(), R.id.iv_close).isShowing());
    }

    @Test
    public void editOpensThePictureOnItsPath() throws Exception {
        String path = saveWork("edit(4).txt", "[1]");
        RecyclerView rv = openGallery();
        Dialog dialog = tapWorkThen(rv, R.id.iv_edit);
        assertTrue(!dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Edit starts PolyActivity with the same FILE_NAME extra.
        assertEquals(PolyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("FILE_NAME"));
    }

    @Test
    public void restartClearsTheSavedProgress() throws Exception {
        String path = saveWork("restart(4).txt", "[0,1]");
        RecyclerView rv = openGallery();
        settle(() -> "50%".equals(progress(rv, 0)));
        tapWorkThen(rv, R.id.iv_restart);
        // Restart opens a confirm dialog, and its tv_operate button commits the change.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once confirmed, the stored progress is an empty JSON array and an activity is started on
        // the same path.
        assertEquals("[]", DrawWorkStore.findByPath(path).clickJson);
        // The update event redraws the cell from the cleared row.
        settle(() -> "0%".equals(progress(rv, 0)));
        assertEquals("0%", progress(rv, 0));
        assertEquals(path, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("FILE_NAME"));
    }

    @Test
    public void deleteRemovesTheRowAndTheCell() throws Exception {
        String path = saveWork("delete(4).txt", "[2]");
        RecyclerView rv = openGallery();
        tapWorkThen(rv, R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate).performClick();
        // A condition that never holds makes settle run its full length, which gives the delete
        // and the list update the whole wait.
        settle(() -> false);
        assertNull(DrawWorkStore.findByPath(path));
        assertEquals(0, ((RecyclerWorkAdapter) rv.getAdapter()).getData().size());
        // With the cell gone, no progress text view is left under the list.
        assertNull(rv.findViewById(R.id.tv_progress));
        // With no work left, the empty-state text shows.
        ArrayList<View> empty = new ArrayList<>();
        rv.findViewsWithText(empty, rv.getContext().getString(R.string.works_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
    }
}
