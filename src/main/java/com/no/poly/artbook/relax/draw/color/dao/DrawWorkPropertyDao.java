/*
 * Maps DrawWorkProperty entities to rows of a four-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. When writing, bindValues fills statement slots 1 to 4. When
 * reading, readKey and readEntity take cursor columns offset+0 to offset+3. Those positions must
 * stay in step with the Properties ordinals and the column order in createTable. After an insert,
 * updateKeyAfterInsert copies the SQLite row id back into the entity, so an entity saved without
 * an id ends up holding the generated one.
 */
package com.no.poly.artbook.relax.draw.color.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.no.poly.artbook.relax.draw.color.view.DaoSession;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkProperty;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DRAW_WORK_PROPERTY".
*/
public class DrawWorkPropertyDao extends AbstractDao<DrawWorkProperty, Long> {

    /**
     * Same table name that createTable and dropTable write out literally.
     */
    public static final String TABLENAME = "DRAW_WORK_PROPERTY";

    /**
     * Properties of entity DrawWorkProperty.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the cursor offsets used in readEntity and are one less than the
         * bind indexes in bindValues. Only id is flagged as the primary key, mapped to the "_id"
         * column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clickJson = new Property(1, String.class, "clickJson", false, "CLICK_POLY_JSON");
        public final static Property path = new Property(2, String.class, "path", false, "FILE_PATH_ORIGINAL");
        public final static Property saveFileName = new Property(3, String.class, "saveFileName", false, "FILE_PATH_SAVED_BMP");
    }


    public DrawWorkPropertyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS ", so a repeated call
        // on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes "_id" an alias of SQLite's rowid, so a row inserted with a
        // NULL id gets a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAW_WORK_PROPERTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLICK_POLY_JSON\" TEXT," + // 1: clickJson
                "\"FILE_PATH_ORIGINAL\" TEXT," + // 2: path
                "\"FILE_PATH_SAVED_BMP\" TEXT);"); // 3: saveFileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAW_WORK_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DrawWorkProperty entity) {
        // Null fields below are skipped, not bound. Clearing first makes them bind as SQL NULL
        // instead of keeping a value left from an earlier entity on this reused statement.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so SQLite assigns the key on insert.
        Long id = entity.id;
        if (id != null) {
            // binds the key to the first column
            stmt.bindLong(1, id);
        }
 
        String clickJson = entity.clickJson;
        if (clickJson != null) {
            stmt.bindString(2, clickJson);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String saveFileName = entity.saveFileName;
        if (saveFileName != null) {
            stmt.bindString(4, saveFileName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DrawWorkProperty entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type. The two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String clickJson = entity.clickJson;
        if (clickJson != null) {
            stmt.bindString(2, clickJson);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String saveFileName = entity.saveFileName;
        if (saveFileName != null) {
            stmt.bindString(4, saveFileName);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, which starts at offset. An SQL
        // NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public final DrawWorkProperty readEntity(Cursor cursor, int offset) {
        // Builds the entity from the four columns in table order, turning each SQL NULL into Java
        // null. For example, offset 0 reads id from column 0 and saveFileName from column 3.
        DrawWorkProperty entity = new DrawWorkProperty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clickJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // saveFileName
        );
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, DrawWorkProperty entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // form above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.clickJson = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.saveFileName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }
    
    @Override
    public final Long updateKeyAfterInsert(DrawWorkProperty entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 sets entity.id
        // to 7 and returns 7.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(DrawWorkProperty entity) {
        // A null entity yields a null key instead of failing.
        return entity != null ? entity.id : null;
    }

    @Override
    public final boolean hasKey(DrawWorkProperty entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on existing rows.
        return true;
    }
}
