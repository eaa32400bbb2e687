/*
 * Static store of DrawWorkProperty rows in a greenDAO table, looked up by path. init must run
 * before anything else, since it opens the database through DrawOpenHelper and keeps the session's
 * DAO, which every other method uses. save keeps one row per path by deleting the match findByPath
 * returns before inserting. loadAll turns all rows into ResourceFiles, and fixBugSmallPiece
 * rewrites the saved clicks of six listed pictures, once each, tracked through SettingsStore.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public final class DrawWorkStore {
    /**
     * The six names in fullPaths without their folders, in the same order.
     */
    public static String[] fileNames = new String[] {"aerolite(44).txt",
            "yellow_bird(163).txt", "toucan(191).txt",
            "dinosaur2(43).txt", "cat2(122).txt",
            "sea_gull(152).txt"};
    private static DrawDaoMaster daoMaster;
    private static DaoSession session;
    private static DrawWorkPropertyDao dao;
    private static DrawDaoMaster.DevOpenHelper helper;
    private static SQLiteDatabase db;
    private static String[] fullPaths = new String[] {"Sky/aerolite(44).txt",
            "Sky/yellow_bird(163).txt", "Sky/toucan(191).txt",
            "Forest/dinosaur2(43).txt", "Forest/cat2(122).txt",
            "Ocean/sea_gull(152).txt"};
    /**
     * One cutoff per fullPaths entry, matched by index; fixBugSmallPiece shifts clicked indexes at
     * or above it down by one.
     */
    private static int[] cutoffs = new int[] {29, 131, 139, 24, 56, 20};

    public static void delete(DrawWorkProperty drawWorkProperty) {
        dao.deleteByKey(drawWorkProperty.id);
    }

    public static DrawWorkProperty findByPath(String path) {
        DrawWorkProperty property = null;
        try {
            // unique returns null when nothing matches and throws when several rows share the
            // path, which sends the lookup to the scan below.
            QueryBuilder<DrawWorkProperty> queryBuilder = QueryBuilder.internalCreate(dao);
            Property pathProperty = DrawWorkPropertyDao.Properties.path;
            WhereCondition.PropertyCondition condition = new WhereCondition.PropertyCondition(pathProperty, "=?", path);
            queryBuilder.where(condition);
            property = queryBuilder.build().unique();
        } catch (Exception e) {
            // fall back to a case-insensitive scan over all stored works
            try {
                ArrayList<DrawWorkProperty> drawWorkPropertyList = new ArrayList<>();
                drawWorkPropertyList.clear();
                QueryBuilder<DrawWorkProperty> queryBuilder = QueryBuilder.internalCreate(dao);
                // Newest ids come first, so the most recent row wins if its path equals the query
                // ignoring case or differs only by "finish": "a_b" matches "a_bfinish", and the
                // reverse.
                queryBuilder.orderDesc(DrawWorkPropertyDao.Properties.id);
                drawWorkPropertyList.addAll(queryBuilder.build().list());
                for (DrawWorkProperty drawWorkProperty : drawWorkPropertyList) {
                    if (drawWorkProperty.path.equalsIgnoreCase(path)
                            || drawWorkProperty.path.equalsIgnoreCase(path.replace("finish", ""))
                            || drawWorkProperty.path.equalsIgnoreCase(path + "finish")) {
                        property = drawWorkProperty;
                        break;
                    }
                }
            } catch (Exception e2) {
                // After a second failure the method returns null, the same as not found.
                e2.printStackTrace();
            }
        }

        return property;
    }

    public static void init(Context context) {
        // Fixed database file name; a schema version change runs DrawOpenHelper.onUpgrade.
        helper = new DrawOpenHelper(context, "com.no.color-db");
        db = helper.getWritableDatabase();
        daoMaster = new DrawDaoMaster(db);
        session = daoMaster.newSession();
        dao = session.drawWorkPropertyDao;
    }

    public static void fixBugSmallPiece() {
        for (int i = 0; i < fullPaths.length; i++) {
            String pathKey = fullPaths[i];
            String path = MyApp.polyDirectory + "/" + pathKey;
            // Each picture is handled once: its prefs flag is checked here, and markBugFixed is
            // called when no row exists or after a rewrite. A parse failure leaves the picture
            // unmarked, so the next call tries it again.
            if (!SettingsStore.prefs.getBoolean("has_fix_bug_small_piece_".concat(String.valueOf(pathKey)), false)) {
                DrawWorkProperty file = findByPath(path);
                if (file == null) {
                    SettingsStore.markBugFixed(pathKey);
                    continue;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                try {
                    ArrayList<Integer> clickedPieces = objectMapper.readValue(file.clickJson, ArrayList.class);
                    ArrayList<Integer> correct = new ArrayList<>();
                    for (int index = 0; index < clickedPieces.size(); index++) {
                        // With cutoff 56, clicks [10, 56, 60] become [10, 55, 59].
                        if (clickedPieces.get(index) < cutoffs[i]) {
                            correct.add(clickedPieces.get(index));
                        } else {
                            correct.add(clickedPieces.get(index) - 1);
                        }
                    }

                    // An empty click list saves nothing but still marks the picture done.
                    if (correct.size() > 0) {
                        String correctJson = objectMapper.writeValueAsString(correct);
                        // save removes the existing row for this path first, so the shifted clicks
                        // replace the old ones.
                        DrawWorkStore.save(new DrawWorkProperty(correctJson, path, Checksums.finishKey(path)));
                    }
                    SettingsStore.markBugFixed(pathKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void save(DrawWorkProperty drawWorkProperty) {
        // Because findByPath may fall back to its loose scan, the row deleted can be one whose
        // path differs by "finish".
        DrawWorkProperty old = DrawWorkStore.findByPath(drawWorkProperty.path);
        if (old != null) {
            DrawWorkStore.delete(old);
        }

        dao.insertOrReplace(drawWorkProperty);
    }

    public static List<ResourceFile> loadAll() {
        QueryBuilder<DrawWorkProperty> queryBuilder = QueryBuilder.internalCreate(dao);
        final List<DrawWorkProperty> all = queryBuilder.build().list();
        final List<ResourceFile> result = new ArrayList<>();
        for (DrawWorkProperty drawWorkProperty : all) {
            // Inserting at index 0 reverses the order the query returns; only each row's path is
            // carried over.
            result.add(0, new ResourceFile(drawWorkProperty.path));
        }

        return result;
    }
}
