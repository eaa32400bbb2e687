package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

/**
 * Registers only DrawWorkPropertyDao.
 */
public final class DrawDaoMaster extends AbstractDaoMaster {
    public DrawDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    private DrawDaoMaster(DatabaseWrapper db) {
        super(db);
        registerDaoClass(DrawWorkPropertyDao.class);
    }

    /**
     * Each call builds a new session with the Session scope type.
     */
    public final DaoConfig newSession() {
        return new DaoConfig(db, SessionType.Session, daoConfigMap);
    }

    public abstract static class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onCreate(DatabaseWrapper db) {
            DrawWorkPropertyDao.createTable(db, false);
        }
    }

    /**
     * An upgrade discards every stored work by dropping the table and then recreating it empty.
     */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
            new StringBuilder("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            DrawWorkPropertyDao.dropTable(db, true);
            DrawWorkPropertyDao.createTable(db, false);
        }
    }
}
