/*
 * Checks the how-to-play guide, a GuideFragment added under the tag "guide", from its two entry
 * points: the first time a picture opens, and the how-to-play button in settings. guideView idles
 * the main looper before looking up the fragment so pending transactions have run, and it returns
 * null once the guide is removed. The first test registers no demo media, so its page falls back
 * to a step picture. The second registers media info for the step-one raw file and records every
 * player created, so it can find the one playing that file.
 */
package com.no.poly.artbook.relax.draw.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;
import com.no.poly.artbook.relax.draw.color.aty.SettingActivity;
import com.no.poly.artbook.relax.draw.color.fragment.GuideFragment;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksGuideTest {

    static View guideView(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        GuideFragment guide = (GuideFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
        return guide == null ? null : guide.getView();
    }

    @Test
    public void firstPictureOpenShowsTheGuideThroughNextAndStart() throws Exception {
        // Reuses the gallery helper to write a four-piece picture with nothing done.
        String path = WorksGalleryTest.saveWork("guide(4).txt", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolyActivity.class).putExtra("FILE_NAME", path);
        PolyActivity activity = Robolectric.buildActivity(PolyActivity.class, intent).setup().get();
        View guide = guideView(activity);
        assertNotNull(guide);
        // Showing the guide stores false for firstOpenPolyPage; the check reads true when the key
        // is unset.
        assertFalse(SettingsStore.prefs.getBoolean("firstOpenPolyPage", true));
        TextView step = guide.findViewById(R.id.tv_step);
        assertEquals("Step 1", step.getText().toString());
        // Opened from a picture, the guide has no close icon, so the way out is next and then
        // start.
        assertEquals(View.GONE, guide.findViewById(R.id.iv_close).getVisibility());
        // The two steps tell the drag from the strip and the drop on the piece's own triangle.
        for (String text : new String[] {"Drag a numbered piece up from the strip", "Drop it on the triangle with its number"}) {
            ArrayList<View> found = new ArrayList<>();
            guide.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(text, 1, found.size());
        }
        // No demo video can play here: the page shows its step picture instead.
        ImageView standby = guide.findViewById(R.id.iv_standby);
        // settle polls until the drawable is set, up to its usual limit.
        WorksGalleryTest.settle(() -> standby.getDrawable() != null);
        assertEquals(View.VISIBLE, standby.getVisibility());
        assertNotNull(standby.getDrawable());

        guide.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves the pager to its second page, updates the step label and then hides itself.
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.vp_guide)).getCurrentItem());
        assertEquals("Step 2", step.getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.tv_next).getVisibility());
        guide.findViewById(R.id.tv_start).performClick();
        // Start removes the fragment, so the lookup by tag returns null.
        assertNull(guideView(activity));
    }

    @Test
    public void settingsHowToPlayShowsTheGuideThatTheCloseIconCloses() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This data source must equal the one the guide's player uses, as the filter below
        // confirms, so that the shadow player finds the registered info.
        DataSource demo = DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.step1));
        // MediaInfo takes a 1000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(demo, new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener also sees players created for other steps, which is why the step-one player
        // is picked by its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity.findViewById(R.id.iv_how_to_play).performClick();
        View guide = guideView(activity);
        assertNotNull(guide);
        // A demo that can play runs in a loop, and its page shows no step picture.
        MediaPlayer step1 = players.stream().filter(p -> demo.equals(shadowOf(p).getDataSource())).findFirst().get();
        assertTrue(step1.isPlaying() && step1.isLooping());
        assertEquals(View.GONE, guide.findViewById(R.id.iv_standby).getVisibility());
        // Opened from settings, the guide also hides next, and the close icon is the way out.
        assertEquals(View.GONE, guide.findViewById(R.id.tv_next).getVisibility());
        guide.findViewById(R.id.iv_close).performClick();
        assertNull(guideView(activity));
    }
}
