package com.no.poly.artbook.relax.draw.color;

import android.content.res.AssetManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartDebugTest {
    @Test
    public void open() throws Exception {
        AssetManager am = RuntimeEnvironment.getApplication().getAssets();
        for (String d : am.list("poly")) {
            System.out.println("DBG list poly: " + d);
            for (String f : am.list("poly/" + d)) {
                try { am.open("poly/" + d + "/" + f).close(); System.out.println("DBG ok " + d + "/" + f); }
                catch (Exception e) { System.out.println("DBG fail " + d + "/" + f + " " + e); }
            }
        }
    }
}
