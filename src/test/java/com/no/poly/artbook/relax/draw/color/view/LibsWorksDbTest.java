package com.no.poly.artbook.relax.draw.color.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.no.poly.artbook.relax.draw.color.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A picture's fill progress goes into DRAW_WORK_PROPERTY of com.no.color-db and comes back. */
@RunWith(RobolectricTestRunner.class)
public class LibsWorksDbTest {
    @Test
    public void progressIsSavedFoundListedAndDeleted() {
        // MyApp.onCreate has opened the database through DrawWorkStore.init.
        Context context = RuntimeEnvironment.getApplication();
        String bird = MyApp.polyDirectory + "/Sky/pink_bird(34).txt";
        String gull = MyApp.polyDirectory + "/Ocean/sea_gull(152).txt";
        DrawWorkStore.save(new DrawWorkProperty("[0,5]", bird, Checksums.finishKey(bird)));
        DrawWorkStore.save(new DrawWorkProperty("[1]", gull, "reseted"));
        DrawWorkStore.save(new DrawWorkProperty("[0,5,12]", bird, Checksums.finishKey(bird)));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("com.no.color-db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT CLICK_POLY_JSON FROM DRAW_WORK_PROPERTY WHERE FILE_PATH_ORIGINAL = ?", new String[] {bird});
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("[0,5,12]", cursor.getString(0));
        cursor.close();
        db.close();

        // As after a restart: a new connection reads the saved row back.
        DrawWorkStore.init(context);
        DrawWorkProperty found = DrawWorkStore.findByPath(bird);
        assertEquals("[0,5,12]", found.clickJson);
        List<ResourceFile> works = DrawWorkStore.loadAll();
        assertEquals(2, works.size());
        assertEquals(bird, works.get(0).filePath);
        assertEquals(gull, works.get(1).filePath);

        DrawWorkStore.delete(found);
        assertNull(DrawWorkStore.findByPath(bird));
        assertEquals(gull, DrawWorkStore.loadAll().get(0).filePath);
    }
}
