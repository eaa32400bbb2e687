package com.no.poly.artbook.relax.draw.color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScratchTest {
    @Test
    public void t() throws Exception {
        android.content.res.AssetManager am = RuntimeEnvironment.getApplication().getAssets();
        com.no.poly.artbook.relax.draw.color.view.FileUtils.copyAssetsTo(RuntimeEnvironment.getApplication(), null, null);
        for (String d : new String[]{"Sky","Forest"}) for (java.io.File f : new java.io.File(MyApp.polyDirectory + "/" + d).listFiles()) System.out.println("OPEN FILE " + f + " " + f.isDirectory() + " " + f.length());
        for (String p : new String[]{"poly/category", "poly/Sky/order", "poly/Sky/kite(2).txt", "poly/Sky"}) {
            try { am.open(p).close(); System.out.println("OPEN OK " + p); } catch (Exception e) { System.out.println("OPEN FAIL " + p + " " + e); }
        }
    }
}
