/*
 * Drops the tables of the given greenDAO DAO classes by reflection; each class needs a public
 * static dropTable(Database, boolean).
 */
package com.no.poly.artbook.relax.draw.color.view;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

public final class DaoSchemaUtil {
    /**
     * Calls each DAO's static dropTable(db, true).
     */
    @SafeVarargs
    public static void dropAllTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                daoClass.getMethod("dropTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                // A missing or failing dropTable stops the loop, so the tables of later classes
                // are not dropped.
                throw new DaoException("Could not drop the table of " + daoClass, e);
            }
        }
    }
}
