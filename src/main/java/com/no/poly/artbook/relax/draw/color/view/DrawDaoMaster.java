/*
 * Sets up greenDAO for a version 1 schema with one DAO, DrawWorkPropertyDao. The master registers
 * that DAO's class and hands out DaoSessions. The open helpers create the table when the database
 * is first made, and DevOpenHelper drops and recreates it on upgrade, losing stored rows.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class DrawDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DrawDaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase.
        this(new StandardDatabase(db));
    }

    private DrawDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DrawWorkPropertyDao.class);
    }

    public final DaoSession newSession() {
        // The default Session scope caches entities by key, so loading the same row twice in one
        // session returns the same object.
        return newSession(IdentityScopeType.Session);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public final void onCreate(Database db) {
            // Passing false issues a plain CREATE TABLE; this works here because onCreate runs
            // only for a new database.
            DrawWorkPropertyDao.createTable(db, false);
        }
    }

    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DrawWorkPropertyDao.dropTable(db, true);
            DrawWorkPropertyDao.createTable(db, false);
        }
    }
}
