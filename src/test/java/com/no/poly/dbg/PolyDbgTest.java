package com.no.poly.dbg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import java.io.File;
@RunWith(RobolectricTestRunner.class)
public class PolyDbgTest {
  @Test public void t() throws Exception {
    FileUtils.copyAssetsTo(RuntimeEnvironment.getApplication(), "", null);
    for (String d : new String[]{"", "/Sky", "/Forest"}) { File f = new File(MyApp.polyDirectory + d); System.out.println("DBG " + f + " dir=" + f.isDirectory());
      String[] l = f.list(); if (l != null) for (String s : l) System.out.println("DBG   " + s + " " + new File(f, s).length()); }
    try { RuntimeEnvironment.getApplication().getAssets().open("poly/Sky/kite(2).txt").read(); } catch (Exception e) { e.printStackTrace(System.out); }
    System.out.println("DBG " + java.util.Arrays.toString(RuntimeEnvironment.getApplication().getAssets().list("poly/Sky")));
  }
}
