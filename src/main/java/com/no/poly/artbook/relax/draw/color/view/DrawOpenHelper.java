/*
 * Open helper that DrawWorkStore opens its database with. Table creation comes from
 * BaseOpenHelper, and the upgrade override routes the drop through DaoSchemaUtil instead of
 * DevOpenHelper's own drop, still losing every stored work.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import org.greenrobot.greendao.database.Database;

public final class DrawOpenHelper extends DrawDaoMaster.DevOpenHelper {
    public DrawOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Drops the DrawWorkPropertyDao table through DaoSchemaUtil.dropAllTables, then creates it
     * again empty.
     */
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoSchemaUtil.dropAllTables(db, DrawWorkPropertyDao.class);
        DrawWorkPropertyDao.createTable(db, false);
    }
}
