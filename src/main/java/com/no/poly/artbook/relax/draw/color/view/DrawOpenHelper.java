package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import org.greenrobot.greendao.database.Database;

public final class DrawOpenHelper extends DrawDaoMaster.DevOpenHelper {
    public DrawOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Replaces the parent's drop-and-recreate upgrade with a single DaoSchemaUtil.dropAllTables
     * call for DrawWorkPropertyDao.
     */
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoSchemaUtil.dropAllTables(db, DrawWorkPropertyDao.class);
    }
}
