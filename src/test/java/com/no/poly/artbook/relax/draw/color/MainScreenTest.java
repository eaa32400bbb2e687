/*
 * Each test launches the app through AppStart.runToMain up to MainActivity, optionally accepts the
 * first-run dialog, then works the grid, the category label and popups, the icons and the
 * SoundManager singleton. Previews are built on a worker thread, so the helpers alternate steps of
 * looper time with short real sleeps. await polls a condition and then asserts it. Taps are sent
 * as synthetic down and up events at text positions from the layout. Colours are read by drawing a
 * view into a bitmap and comparing it with a decoded drawable. Several checks read app singletons'
 * fields directly: bitmapCache, loopPlayer, savedPosition and records.
 */
package com.no.poly.artbook.relax.draw.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.MainActivity;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;
import com.no.poly.artbook.relax.draw.color.aty.SettingActivity;
import com.no.poly.artbook.relax.draw.color.aty.WorkActivity;
import com.no.poly.artbook.relax.draw.color.view.AnalyticsAgent;
import com.no.poly.artbook.relax.draw.color.view.CategoryPopupWindow;
import com.no.poly.artbook.relax.draw.color.view.Checksums;
import com.no.poly.artbook.relax.draw.color.view.CustomDialog;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkProperty;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkStore;
import com.no.poly.artbook.relax.draw.color.view.KeyValuePair;
import com.no.poly.artbook.relax.draw.color.view.PolyBitmapResult;
import com.no.poly.artbook.relax.draw.color.view.PolyPreviewView;
import com.no.poly.artbook.relax.draw.color.view.PopupBuilder;
import com.no.poly.artbook.relax.draw.color.view.PrefsHelper;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen's jobs, each run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MainScreenTest {
    /**
     * The controller drives main's lifecycle in the tests that pause, stop or destroy it.
     */
    private ActivityController<? extends Activity> controller;
    private MainActivity main;

    /** Launches the app up to the main screen; with accept, the first-run dialog is accepted. */
    private void start(boolean accept) throws Exception {
        // Glide's singleton would keep the previous test's looper and caches.
        com.bumptech.glide.Glide.tearDown();
        // The launch plays raw media, which needs the shadow players' media info.
        AppStart.playRawMedia();
        controller = AppStart.runToMain(null);
        main = (MainActivity) controller.get();
        // Leaves time for the first-run dialog to be shown.
        idle(300);
        if (accept) {
            // The latest dialog at this point is the first-run dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept).performClick();
            idle(300);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Steps of 50 ms, so a length that is not a multiple rounds up: idle(120) runs 3 steps,
        // 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Runs the looper (and the preview thread) until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds: 20 s of looper time and at least 8 s of real time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Evaluates once more, so a timeout fails here instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView grid() {
        return main.findViewById(R.id.rv_poly);
    }

    private String label() {
        return ((TextView) main.findViewById(R.id.tv_category)).getText().toString();
    }

    private String path(String file) {
        // For example, "Sky/kite(2).txt" becomes the file under the app's poly directory.
        return MyApp.polyDirectory + "/" + file;
    }

    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        // Gives work posted by the click 100 ms to run.
        idle(100);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time; the up comes 50 ms later with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the message where the given text is drawn. */
    private static void tapText(TextView view, String text) {
        // Aims at the middle character of the first occurrence: "Terms" starting at index 10 gives
        // 10 + 5/2 = 12.
        int offset = view.getText().toString().indexOf(text) + text.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout positions are relative to the text area, so the padding is added; y is the middle
        // of that line.
        tap(view, view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset),
                view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    private static int centrePixel(View view) {
        // The view must already have a non-zero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private int colourOf(int drawable) {
        // The top-left pixel is compared with centrePixel, so a match means the background shows a
        // one-colour drawable.
        return android.graphics.BitmapFactory.decodeResource(main.getResources(), drawable).getPixel(0, 0);
    }

    private static boolean hasPixels(PolyPreviewView view) {
        Drawable drawable = view.getDrawable();
        // A non-bitmap drawable, or no bitmap at all, counts as an empty preview.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return false;
        }
        // Samples every second pixel in both directions and stops at the first one that is not
        // fully transparent.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean previewsShown() {
        RecyclerView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!hasPixels(grid.getChildAt(i).findViewById(R.id.poly_preview))) {
                return false;
            }
        }
        // An empty grid counts as not shown, so await keeps waiting.
        return grid.getChildCount() > 0;
    }

    private void scrollToForest() throws InterruptedException {
        // 5000 px is enough to reach the second category, and 3 s lets the smooth scroll finish.
        grid().smoothScrollBy(0, 5000);
        idle(3000);
        assertEquals("Forest", label());
    }

    @Test
    public void firstRunDialogShowsOnceAndAcceptStoresTheChoice() throws Exception {
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertTrue(dialog.isShowing());
        // Back leaves it showing, so the dialog cannot be cancelled.
        dialog.onBackPressed();
        assertTrue("not cancelable", dialog.isShowing());
        // The ad timer's first tick comes only once the policy is accepted.
        idle(1500);
        // No tick has been logged while the policy is still open.
        assertFalse(adTicked());

        dialog.findViewById(R.id.tv_accept).performClick();
        assertFalse(dialog.isShowing());
        idle(1500);
        assertTrue(adTicked());
        // The default true is not used once accepting has stored false.
        assertFalse(PrefsHelper.getBoolean(main, "first_open_app", true));

        // A second main screen must not open a new dialog, so the latest one is still the accepted
        // one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private static boolean adTicked() {
        return ShadowLog.getLogsForTag("adtest").stream().anyMatch(log -> log.msg.contains("本地"));
    }

    @Test
    public void termsAndPolicyLinksOpenTheirPages() throws Exception {
        start(false);
        Dialog policyDialog = ShadowDialog.getLatestDialog();
        TextView message = policyDialog.findViewById(R.id.tv_msg);
        String terms = main.getString(R.string.terms);
        String policy = main.getString(R.string.policy);
        assertTrue(message.getText().toString().contains(terms));
        // Two clickable spans, one for terms and one for policy.
        assertEquals(2, ((Spanned) message.getText()).getSpans(0, message.length(), android.text.style.ClickableSpan.class).length);

        tapText(message, terms);
        idle(100);
        Dialog web = ShadowDialog.getLatestDialog();
        assertNotSame(policyDialog, web);
        // The link opens a second dialog holding a WebView with the asset page.
        WebView page = SettingsScreenTest.findWebView(web.getWindow().getDecorView());
        assertEquals("file:///android_asset/ideafun_terms.html", shadowOf(page).getLastLoadedUrl());
        ((CustomDialog) web).getActionButton(com.no.poly.artbook.relax.draw.color.view.DialogAction.POSITIVE).performClick();
        assertFalse(web.isShowing());

        tapText(message, policy);
        idle(100);
        page = SettingsScreenTest.findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("file:///android_asset/ideafun_policy.html", shadowOf(page).getLastLoadedUrl());
        // Both pages close or sit above the policy dialog, which stays open underneath.
        assertTrue(policyDialog.isShowing());
    }

    @Test
    public void mainScreenShowsThePreviewsOfTheSamplePictures() throws Exception {
        start(true);
        await(this::previewsShown);
        RecyclerView grid = grid();
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Sky: kite and sun share a row, sunset has one to itself.
        assertTrue(Math.abs(grid.getChildAt(0).getWidth() - grid.getChildAt(1).getWidth()) <= 1);
        // Cell 2 must be more than 1.5 times as wide as cell 0.
        assertTrue(grid.getChildAt(2).getWidth() > grid.getChildAt(0).getWidth() * 3 / 2);
        // Six sample pictures in total.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertEquals("Sky", label());
        File dir = new File("target/screens");
        dir.mkdirs();
        AppStart.screenshot(main, new File(dir, "main-grid.png"));
    }

    @Test
    public void tappingACellOpensThatPicture() throws Exception {
        start(true);
        // Cell 1 is the sun; its FILE_NAME extra is the full path, and that file must exist on
        // disk.
        grid().getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PolyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path("Sky/sun(16).txt"), intent.getStringExtra("FILE_NAME"));
        assertTrue(new File(intent.getStringExtra("FILE_NAME")).isFile());
    }

    @Test
    public void scrollingMovesTheLabelThenTheBackgroundAndMusic() throws Exception {
        start(true);
        View background = main.findViewById(R.id.iv_bg);
        int sky = centrePixel(background);
        // Before any scroll the background shows category 0's drawable.
        assertEquals(colourOf(R.drawable.bg_category_0), sky);
        scrollToForest();
        int forest = colourOf(R.drawable.bg_category_1);
        // The background changes after the label does, so it is awaited.
        await(() -> centrePixel(background) == forest);
        SoundManager sound = SoundManager.SingletonHolder.getInstance();
        assertTrue(sound.loopPlayer.isPlaying());
        // Forest loops bgm_extra_1.
        assertEquals(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.bgm_extra_1),
                shadowOf(sound.loopPlayer).getDataSource());

        grid().smoothScrollBy(0, -5000);
        idle(3000);
        assertEquals("Sky", label());
        // Back in category 0 the loop player is released and set to null.
        assertNull("category 0 stops the loop", sound.loopPlayer);
    }

    @Test
    public void comingBackToTheScreenReleasesTheLoopItReplaces() throws Exception {
        start(true);
        scrollToForest();
        MediaPlayer first = SoundManager.SingletonHolder.getInstance().loopPlayer;
        // Pause then resume releases the old player (state END) and starts a new one that plays.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(SoundManager.SingletonHolder.getInstance().loopPlayer.isPlaying());
    }

    @Test
    public void pickingACategoryScrollsTheGridToIt() throws Exception {
        start(true);
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        // Before any pick, item 3 is not fully visible.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < 3);
        click(R.id.tv_category);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        RecyclerView names = popup.findViewById(R.id.j_dialog_rv);
        idle(100);
        // Two categories, with Forest second.
        assertEquals(2, names.getChildCount());
        assertEquals("Forest", ((TextView) names.getChildAt(1).findViewById(R.id.tv_category)).getText().toString());

        names.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Forest", label());
        idle(3000);
        // After the pick, item 3 lies in the completely visible range.
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() <= 3);
        assertTrue(layout.findLastCompletelyVisibleItemPosition() >= 3);
        assertEquals("Forest", label());
    }

    /** Builds a popup of the category names, 300 px wide, with the given style (12 is the app's). */
    private CategoryPopupWindow categoryPopup(PopupBuilder builder, int style) throws Exception {
        // The real popup is opened only to borrow its name adapter, then dismissed.
        click(R.id.tv_category);
        Dialog shown = ShadowDialog.getLatestDialog();
        RecyclerView.Adapter<?> names = ((RecyclerView) shown.findViewById(R.id.j_dialog_rv)).getAdapter();
        shown.dismiss();
        // The style is written through reflection because the builder is not given it here.
        java.lang.reflect.Field field = PopupBuilder.class.getDeclaredField("style");
        field.setAccessible(true);
        field.setInt(builder, style);
        // Builds a 300 px wide popup around a linear list of the borrowed names.
        return builder.width(300).layoutManager(new LinearLayoutManager(main)).adapter(names).build();
    }

    @Test
    public void categoryPopupsShowTheirWholeListBesideTheAnchorOnEveryShow() throws Exception {
        start(true);
        View anchor = main.findViewById(R.id.tv_category);
        // No height set: the popup is as high as its list.
        CategoryPopupWindow below = categoryPopup(new PopupBuilder(main), 12);
        below.show(anchor);
        idle(300);
        RecyclerView list = below.dialog.findViewById(R.id.j_dialog_rv);
        assertEquals(2, list.getChildCount());
        // The list is at least as tall as its second row's bottom, so no row is cut off.
        assertTrue(list.getHeight() >= list.getChildAt(1).getBottom());
        below.dialog.dismiss();

        // A side popup is as wide as its arrow and list, and sits at the same height each time.
        CategoryPopupWindow side = categoryPopup(new PopupBuilder(main).wrapHeight(), 14);
        side.show(anchor);
        idle(300);
        View window = side.dialog.getWindow().getDecorView();
        list = side.dialog.findViewById(R.id.j_dialog_rv);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The list's right edge stays inside the window.
        assertTrue(at[0] + list.getWidth() <= window.getWidth());
        // Window y from the first show is compared with the y of the second show.
        int y = side.dialog.getWindow().getAttributes().y;
        side.dialog.dismiss();
        side.show(anchor);
        idle(300);
        assertEquals(y, side.dialog.getWindow().getAttributes().y);
    }

    @Test
    public void settingsAndWorksIconsOpenTheirScreensWithTheButtonSound() throws Exception {
        start(true);
        SoundManager sound = SoundManager.SingletonHolder.getInstance();
        // Cleared so only this click's sound is checked.
        shadowOf(sound.soundPool).clearPlayed();
        click(R.id.iv_setting);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(R.raw.button_normal));
        shadowOf(sound.soundPool).clearPlayed();
        click(R.id.iv_work);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(R.raw.button_normal));
    }

    @Test
    public void newProgressFromThePictureRefreshesItsCell() throws Exception {
        start(true);
        await(this::previewsShown);
        String kite = path("Sky/kite(2).txt");
        // Before any work is saved, the cached preview reports progress 0.
        PolyBitmapResult before = MyApp.bitmapCache.get(kite);
        assertEquals(0, before.progress);

        // Saves a work whose list "[0,1]" holds two entries; the refreshed preview is expected to
        // report progress 2.
        DrawWorkStore.save(new DrawWorkProperty("[0,1]", kite, Checksums.finishKey(kite)));
        // The event with key "updatePolyData" and the path asks the screen to rebuild that one
        // preview.
        EventBus.getDefault().post(new KeyValuePair("updatePolyData", kite));
        // Waits for a new result object in the cache, not just for a non-null one.
        await(() -> MyApp.bitmapCache.get(kite) != null && MyApp.bitmapCache.get(kite) != before);
        assertEquals(2, MyApp.bitmapCache.get(kite).progress);
        // Cell 0 (the kite) must show that very bitmap instance.
        await(() -> ((BitmapDrawable) ((PolyPreviewView) grid().getChildAt(0).findViewById(R.id.poly_preview))
                .getDrawable()).getBitmap() == MyApp.bitmapCache.get(kite).bitmap);
    }

    @Test
    public void leavingAfterAMusicChangeLogsIt() throws Exception {
        start(true);
        // The list reference stays valid, so records added later show up in it.
        List<String> records = AnalyticsAgent.AgentFactory.getInstance().records;
        grid().getChildAt(1).performClick();
        // Opens the picture from the intent that the cell click started.
        Activity poly = Robolectric.buildActivity(PolyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        poly.findViewById(R.id.ivCustom).performClick();
        idle(100);
        // Picks the quiet music.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyMusicQuiet).performClick();
        // Cleared so only records written on leaving count.
        records.clear();
        // Destroying the main screen writes the music-change event.
        controller.pause().stop().destroy();
        assertTrue(records.toString(), records.contains("event v3_change_music quiet"));
    }

    @Test
    public void musicFollowsTheScreen() throws Exception {
        start(true);
        scrollToForest();
        SoundManager sound = SoundManager.SingletonHolder.getInstance();
        assertTrue(sound.loopPlayer.isPlaying());
        // Lets the loop play for a while, so the saved position is above 0.
        idle(500);

        // Stopping releases the loop player but keeps its position.
        controller.pause().stop();
        assertNull(sound.loopPlayer);
        int saved = sound.savedPosition;
        assertTrue(saved > 0);

        // Coming back resumes at or after the saved position.
        controller.restart().resume();
        idle(100);
        assertTrue(sound.loopPlayer.isPlaying());
        assertTrue(sound.loopPlayer.getCurrentPosition() >= saved);

        // Destroying the screen releases the background player, the sound pool and the loop
        // player.
        controller.pause().stop().destroy();
        assertNull(sound.bgmPlayer);
        assertNull(sound.soundPool);
        assertNull(sound.loopPlayer);
    }
}
