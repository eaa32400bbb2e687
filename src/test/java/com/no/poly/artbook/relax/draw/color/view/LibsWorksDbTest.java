/*
 * Two tests on the works table: one through DrawWorkStore's static save, findByPath and loadAll,
 * the other through a DrawOpenHelper with its own database name and a DAO from a DrawDaoMaster
 * session.
 */
package com.no.poly.artbook.relax.draw.color.view;

import static org.junit.Assert.assertEquals;

import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Saving a picture that already has a row replaces that row; no screen test saves twice. An app
 * update that raises the schema version leaves an empty table that takes new works.
 */
@RunWith(RobolectricTestRunner.class)
public class LibsWorksDbTest {
    @Test
    public void savingAgainKeepsOneRowWithTheLatestProgressListedFirst() {
        String bird = MyApp.polyDirectory + "/Sky/pink_bird(34).txt";
        String gull = MyApp.polyDirectory + "/Ocean/sea_gull(152).txt";
        DrawWorkStore.save(new DrawWorkProperty("[0,5]", bird, Checksums.finishKey(bird)));
        // A second work whose third field is "reseted", so the table holds two distinct paths.
        DrawWorkStore.save(new DrawWorkProperty("[1]", gull, "reseted"));
        // The bird is saved again after the gull, which makes it the most recent save.
        DrawWorkStore.save(new DrawWorkProperty("[0,5,12]", bird, Checksums.finishKey(bird)));

        assertEquals("[0,5,12]", DrawWorkStore.findByPath(bird).clickJson);
        List<ResourceFile> works = DrawWorkStore.loadAll();
        assertEquals(2, works.size());
        // loadAll must order by the latest save, so the bird comes before the gull that was saved
        // between its two saves.
        assertEquals(bird, works.get(0).filePath);
    }

    @Test
    public void upgradeLeavesAnEmptyTableThatTakesNewWorks() {
        String bird = MyApp.polyDirectory + "/Sky/pink_bird(34).txt";
        // The separate name keeps this database apart from the one the store uses.
        DrawOpenHelper helper = new DrawOpenHelper(RuntimeEnvironment.getApplication(), "upgrade-db");
        DrawWorkPropertyDao dao = new DrawDaoMaster(helper.getWritableDatabase()).newSession().drawWorkPropertyDao;
        dao.insert(new DrawWorkProperty("[0,5]", bird, Checksums.finishKey(bird)));
        // Calls onUpgrade directly, from the current schema version to the next, as an app update
        // would.
        helper.onUpgrade(helper.getWritableDb(), DrawDaoMaster.SCHEMA_VERSION, DrawDaoMaster.SCHEMA_VERSION + 1);
        assertEquals(0, dao.count());
        // The same path can be inserted again after the upgrade, and it counts as the only row.
        dao.insert(new DrawWorkProperty("[1]", bird, "reseted"));
        assertEquals(1, dao.count());
    }
}
