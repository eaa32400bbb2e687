package com.no.poly.artbook.relax.draw.color.aty;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.adapter.RecyclerMainAdapter;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.KeyValuePair;
import com.no.poly.artbook.relax.draw.color.view.PolyBitmapResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A picture saved elsewhere posts updatePolyData; the main grid redraws that picture's cell. */
@RunWith(RobolectricTestRunner.class)
public class LibsPolyDataEventTest {
    @Test
    public void updatePolyDataEventRedrawsThatGridCell() {
        FileUtils.copyAssetsTo(RuntimeEnvironment.getApplication(), "", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerMainAdapter adapter = (RecyclerMainAdapter) ((RecyclerView) activity.findViewById(R.id.rv_poly)).getAdapter();
        int position = 1;
        String path = adapter.getData().get(position).filePath;
        PolyBitmapResult stale = new PolyBitmapResult(path, null, 0, 1);
        MyApp.bitmapCache.put(path, stale);
        final List<Integer> changed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });

        EventBus.getDefault().post(new KeyValuePair("updatePolyData", path));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(changed.contains(position + adapter.getHeaderLayoutCount()));
        assertNotSame(stale, MyApp.bitmapCache.get(path));
    }
}
