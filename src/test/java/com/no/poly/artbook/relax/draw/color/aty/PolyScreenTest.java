/*
 * Exercises the colouring screen end to end: open builds PolyActivity on a picture copied from the
 * assets, and touch and pinch build MotionEvents that go through the DragLayer or the touch view.
 * dragFirstPiece lifts the first strip piece into a floating DragShadowView and either drops it on
 * its own triangle, whose screen point comes from the touch view's scale and translation, or holds
 * it at the left edge before dropping it elsewhere. Results are read from the activity's fields,
 * the counter text, DrawWorkStore rows and drawn pixels, and ShareTestSupport's idle and waitFor
 * let animations run. Values written to SettingsStore.prefs before open, such as the theme, shape
 * what the screen shows.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.view.BlurView;
import com.no.poly.artbook.relax.draw.color.view.DragShadowView;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkStore;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.PolyDefaultView;
import com.no.poly.artbook.relax.draw.color.view.PolyTouchView;
import com.no.poly.artbook.relax.draw.color.view.PolyTriangle;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.idle;
import static com.no.poly.artbook.relax.draw.color.aty.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The colouring screen driven as a user does: the real PolyActivity with a sample picture from the
 * app's assets, touches sent through its DragLayer and touch view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PolyScreenTest {

    /** The app's copy of its sample pictures, as the splash screen makes it. */
    private static String picture(String name) {
        // Runs the asset copy on every call, so the file exists before open reads it; the returned
        // path joins MyApp.polyDirectory with an asset-relative name such as "Forest/pine(9).txt".
        FileUtils.copyAssetsTo(RuntimeEnvironment.getApplication(), "", null);
        return MyApp.polyDirectory + "/" + name;
    }

    private static ActivityController<PolyActivity> open(String path) {
        Application app = RuntimeEnvironment.getApplication();
        // visible() attaches the window so the views get real sizes, which the drag and pixel
        // checks depend on; idle(100) then lets the first layout and posted setup run.
        ActivityController<PolyActivity> c = Robolectric.buildActivity(PolyActivity.class,
                new Intent(app, PolyActivity.class).putExtra("FILE_NAME", path)).setup().visible();
        idle(100);
        return c;
    }

    private static String step(PolyActivity a) {
        return ((TextView) a.findViewById(R.id.tvStep)).getText().toString();
    }

    /**
     * Single-pointer event whose down time equals its event time; it is recycled once dispatch
     * returns.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Builds a two-finger event centred on x = 180, y = 300, with the fingers spread along x: a
     * spread of 40 puts them at 140 and 220, which is 80 px apart.
     */
    private static void pinch(View v, int action, float spread) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i].x = 180 + (i == 0 ? -spread : spread);
            pc[i].y = 300;
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Swipes the first piece of the strip up and drops it on its own triangle, or, when onTarget is
     * false, holds it at the left edge and then drops it at (x, y). Returns the piece.
     */
    private static PolyTriangle dragFirstPiece(PolyActivity a, boolean onTarget, float x, float y) {
        // The piece is read before the drag because a successful drop removes it from the strip.
        PolyTriangle piece = a.polyRvAdapter.areas.get(0);
        RecyclerView strip = a.findViewById(R.id.rvPolySelect);
        View cell = strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.polySelectView);
        float[] loc = new float[2];
        // The cell's position is taken in DragLayer coordinates because the touches are dispatched
        // to the DragLayer.
        a.dragLayer.getLocationInDragLayer(cell, loc);
        float cx = loc[0] + cell.getWidth() / 2f;
        float cy = loc[1] + cell.getHeight() / 2f;
        touch(a.dragLayer, MotionEvent.ACTION_DOWN, cx, cy);
        // A 30 px move up from the cell's centre is enough for the layer to start a drag and
        // attach the shadow to itself.
        touch(a.dragLayer, MotionEvent.ACTION_MOVE, cx, cy - 30);
        assertTrue("the swipe lifts the piece", a.dragLayer.dragging);
        DragShadowView shadow = a.dragHelper.touchState.dragger;
        assertSame(a.dragLayer, shadow.getParent());
        if (!onTarget) {
            // Held at the left edge, the piece scrolls the picture.
            touch(a.dragLayer, MotionEvent.ACTION_MOVE, 5, y);
            touch(a.dragLayer, MotionEvent.ACTION_MOVE, 5, y);
            idle(600);
            assertTrue(a.touchView.getScaleMatrixTransX() > 0);
            assertEquals(a.touchView.getScaleMatrixTransX(), a.aboveView.getScaleMatrixTransX(), 0.01f);
        }
        if (onTarget) {
            PolyTouchView t = a.touchView;
            float s = t.getScaleMatrixScaleX();
            // Maps the piece's centre from picture to screen coordinates: multiply by the scale
            // and add the translation; for y, also add topInset and subtract the shadow's top
            // margin. For example, with scale 1.5, centre x 100 and translation 10, x is 160.
            x = piece.getCenter().x * s + t.getScaleMatrixTransX();
            y = piece.getCenter().y * s + t.getScaleMatrixTransY() + a.dragHelper.topInset - shadow.getSelectViewMarginT();
        }
        touch(a.dragLayer, MotionEvent.ACTION_MOVE, x, y);
        touch(a.dragLayer, MotionEvent.ACTION_MOVE, x, y);
        // The floating piece follows the finger, topInset above it.
        assertEquals(y - a.dragHelper.topInset, shadow.getTranslationY() + shadow.dragOffsetY + shadow.paddingY, 0.5f);
        touch(a.dragLayer, MotionEvent.ACTION_UP, x, y);
        // idle(2000) covers the fill or fly-back animation, after which the shadow must be
        // detached.
        idle(2000);
        assertNull("the shadow is gone", shadow.getParent());
        assertFalse(a.dragLayer.dragging);
        return piece;
    }

    @Test
    public void openShowsThePictureTheCounterAndTheStrip() {
        PolyActivity a = open(picture("Forest/pine(9).txt")).get();
        assertEquals(9, a.polyData.triangles.size());
        assertEquals("0 / 9", step(a));
        assertEquals(9, a.polyRvAdapter.getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvPolySelect).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lyShare).getVisibility());
        // A fresh picture runs its background reveal (shown, then hidden at its end).
        idle(500);
        // A reopened picture with progress hides this layer instead, which the save-and-restore
        // test checks with INVISIBLE.
        assertNotEquals(View.INVISIBLE, a.findViewById(R.id.polyBgView1).getVisibility());
    }

    @Test
    public void panAndPinchMoveEveryLayerTogetherWithinTheZoomLimits() {
        PolyActivity a = open(picture("Forest/pine(9).txt")).get();
        View tv = a.touchView;
        touch(tv, MotionEvent.ACTION_DOWN, 140, 300);
        // The first finger is down at 140, and a spread of 40 adds a second finger 80 px away;
        // moving to a spread of 60 makes the gap 120 px, a ratio of 1.5 that becomes the scale.
        pinch(tv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
        pinch(tv, MotionEvent.ACTION_MOVE, 60);
        assertEquals(1.5f, a.aboveView.getScaleMatrixScaleX(), 0.01f);
        // A step past the maximum zoom is dropped.
        pinch(tv, MotionEvent.ACTION_MOVE, 600);
        assertEquals(1.5f, a.aboveView.getScaleMatrixScaleX(), 0.01f);
        pinch(tv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60);
        touch(tv, MotionEvent.ACTION_UP, 140, 300);

        // A 50 px one-finger drag after the pinch must change the translation.
        float before = a.aboveView.getScaleMatrixTransX();
        touch(tv, MotionEvent.ACTION_DOWN, 180, 300);
        touch(tv, MotionEvent.ACTION_MOVE, 230, 300);
        touch(tv, MotionEvent.ACTION_UP, 230, 300);
        assertNotEquals(before, a.aboveView.getScaleMatrixTransX(), 0.5f);
        // Every overlay layer must hold the same draw matrix as the above view after both
        // gestures, so all layers stay aligned with the picture.
        PolyDefaultView[] layers = {a.underLineView, a.detailNumView, a.lightTipsView, a.lightBlinkView, a.touchView};
        for (PolyDefaultView layer : layers) {
            assertEquals(a.aboveView.drawMatrix, layer.drawMatrix);
        }
    }

    @Test
    public void dropOnItsTriangleFillsItAndTheProgressIsSavedAndRestored() throws IOException {
        String path = picture("Forest/pine(9).txt");
        ActivityController<PolyActivity> c = open(path);
        PolyActivity a = c.get();
        PolyTriangle piece = dragFirstPiece(a, true, 0, 0);
        assertTrue(piece.filled);
        assertEquals("1 / 9", step(a));
        assertEquals(8, a.polyRvAdapter.getItemCount());
        assertFalse(a.polyRvAdapter.areas.contains(piece));

        ShareTestSupport.screenshot(a, "poly_partly_filled.png");

        c.pause().stop().destroy();
        // clickJson and triangles use zero-based positions while piece.index is one higher: a
        // piece with index 1 is stored as [0] and read back from triangles.get(0).
        assertEquals("[" + (piece.index - 1) + "]", DrawWorkStore.findByPath(path).clickJson);
        PolyActivity again = open(path).get();
        assertTrue(again.polyData.triangles.get(piece.index - 1).filled);
        assertEquals("1 / 9", step(again));
        // A picture reopened with progress skips the background reveal.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.polyBgView1).getVisibility());
        assertEquals(8, again.polyRvAdapter.getItemCount());
    }

    @Test
    public void dropElsewhereFliesThePieceBackIntoItsPlace() {
        PolyActivity a = open(picture("Forest/pine(9).txt")).get();
        // After the edge scroll, the piece is dropped at x 180, y 200, away from its own triangle.
        PolyTriangle piece = dragFirstPiece(a, false, 180, 200);
        assertFalse(piece.filled);
        assertEquals(9, a.polyRvAdapter.getItemCount());
        // The piece returns to position 0 of the strip with its stripPosition restored, and the
        // strip can scroll again.
        assertSame(piece, a.polyRvAdapter.areas.get(0));
        assertEquals(0, piece.stripPosition);
        assertEquals("0 / 9", step(a));
        assertTrue(((com.no.poly.artbook.relax.draw.color.view.SelectPolyLinearLayoutManager)
                ((RecyclerView) a.findViewById(R.id.rvPolySelect)).getLayoutManager()).scrollEnabled);
    }

    @Test
    public void fillingTheLastPieceBlursThePictureShowsTheShareRowsThenTheReplay() throws InterruptedException {
        // Theme 4 blurs the finished picture behind the share rows.
        SettingsStore.prefs.edit().putInt("POLY_THEME", 4).commit();
        // kite(2) has two pieces, so two drops finish it.
        String path = picture("Sky/kite(2).txt");
        PolyActivity a = open(path).get();
        dragFirstPiece(a, true, 0, 0);
        assertEquals("1 / 2", step(a));
        dragFirstPiece(a, true, 0, 0);
        // idle(1500) lets the completion steps run before the share rows are checked.
        idle(1500);
        assertTrue(a.polyData.isComplete());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyShare).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyCopyTv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rvPolySelect).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ivCustom).getVisibility());
        // Spaces are removed so that only the indexes are compared.
        assertEquals("[0,1]", DrawWorkStore.findByPath(path).clickJson.replace(" ", ""));
        assertBlurred(a);
        View replay = a.findViewById(R.id.ivReplay);
        // The replay button shows up later, and waitFor allows up to 15 s.
        waitFor(() -> replay.getVisibility() == View.VISIBLE, 15000);
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());
        assertTrue(a.aboveView.animating);
        // By the reveal's last step every filled triangle is drawn, the last one included. The
        // looper is not run, so the reveal stays on screen.
        boolean all = false;
        // Polls up to 60 times at 50 ms, about 3 s in all, drawing the above view on each pass.
        for (int t = 0; t < 60 && !all; t++) {
            Thread.sleep(50);
            all = allFilledDrawn(a);
        }
        assertTrue(all);

        // Reopened, the finished picture comes back the same way.
        PolyActivity again = open(path).get();
        assertBlurred(again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyShare).getVisibility());
        waitFor(() -> again.findViewById(R.id.ivReplay).getVisibility() == View.VISIBLE, 15000);
    }

    private static boolean allFilledDrawn(PolyActivity a) {
        // Draws the above view into a bitmap of its own size and samples the pixel at each
        // completed triangle's centre, mapped with the same scale and translation as a drop point;
        // a fully transparent pixel means that triangle is not drawn yet.
        Bitmap board = Bitmap.createBitmap(a.aboveView.getWidth(), a.aboveView.getHeight(), Bitmap.Config.ARGB_8888);
        a.aboveView.draw(new Canvas(board));
        float s = a.aboveView.getScaleMatrixScaleX();
        for (int k : a.polyData.completedIndexes) {
            PointF c = a.polyData.triangles.get(k).getCenter();
            if (Color.alpha(board.getPixel((int) (c.x * s + a.aboveView.getScaleMatrixTransX()),
                    (int) (c.y * s + a.aboveView.getScaleMatrixTransY()))) == 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aRecycledSnapshotLeavesTheBlurViewEmpty() {
        SettingsStore.prefs.edit().putInt("POLY_THEME", 4).commit();
        PolyActivity a = open(picture("Forest/pine(9).txt")).get();
        BlurView blur = a.findViewById(R.id.blurView);
        // The snapshot is recycled before use; the test passes when the view turns visible and
        // draw returns without throwing.
        Bitmap snapshot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        snapshot.recycle();
        blur.showBlurredBitmap(snapshot, 100);
        assertEquals(View.VISIBLE, blur.getVisibility());
        blur.draw(new Canvas(Bitmap.createBitmap(blur.getWidth(), blur.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void assertBlurred(PolyActivity a) {
        // Being visible with a drawable set shows that a blurred image was supplied.
        ImageView blur = a.findViewById(R.id.blurView);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertNotNull(blur.getDrawable());
    }

    @Test
    public void customDialogChangesThemeMusicAndNumbers() {
        PolyActivity a = open(picture("Forest/pine(9).txt")).get();
        a.findViewById(R.id.ivCustom).performClick();
        // idle(500) lets the dialog show before ShadowDialog returns it.
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView themes = dialog.findViewById(R.id.rvTheme);
        // The theme at position 2 is stored as theme 2 and the changed flag is set; the underline
        // layer and the counter colour follow at once.
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, SettingsStore.getTheme());
        assertTrue(SettingsStore.prefs.getBoolean("POLY_THEME_CHANGED", false));
        assertEquals(2, a.underLineView.themeInd);
        assertEquals(Color.parseColor("#575757"), ((TextView) a.findViewById(R.id.tvStep)).getCurrentTextColor());

        // The quiet music row stores music index 3 and shows its own tick.
        dialog.findViewById(R.id.lyMusicQuiet).performClick();
        assertEquals(3, SettingsStore.getMusicIndex());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivMusicTickQuiet).getVisibility());
        // The display-number toggle turns the stored flag off.
        dialog.findViewById(R.id.toggleIvDisplayNum).performClick();
        assertFalse(SettingsStore.isDisplayNum());
        dialog.findViewById(R.id.lyClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeClosesTheScreen() {
        PolyActivity a = open(picture("Forest/pine(9).txt")).get();
        a.findViewById(R.id.ivHome).performClick();
        assertTrue(a.isFinishing());
    }
}
