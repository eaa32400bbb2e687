package com.no.poly.artbook.relax.draw.color.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.no.poly.artbook.relax.draw.color.view.AbstractDao;
import com.no.poly.artbook.relax.draw.color.view.DaoConfig;
import com.no.poly.artbook.relax.draw.color.view.DaoSession;
import com.no.poly.artbook.relax.draw.color.view.Database;
import com.no.poly.artbook.relax.draw.color.view.DatabaseStatement;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkProperty;
import com.no.poly.artbook.relax.draw.color.view.Property;

/** 
 * DAO for table "DRAW_WORK_PROPERTY".
*/
public class DrawWorkPropertyDao extends AbstractDao {

    public static final String TABLENAME = "DRAW_WORK_PROPERTY";

    /**
     * Properties of entity DrawWorkProperty.
     */
    public static class Properties {
        /**
         * Each ordinal is the zero-based cursor column and one less than the statement bind index.
         * "_id" is INTEGER PRIMARY KEY, so SQLite picks the key when it is left unbound.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clickJson = new Property(1, String.class, "clickJson", false, "CLICK_POLY_JSON");
        public final static Property path = new Property(2, String.class, "path", false, "FILE_PATH_ORIGINAL");
        public final static Property saveFileName = new Property(3, String.class, "saveFileName", false, "FILE_PATH_SAVED_BMP");
    }


    public DrawWorkPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call does nothing on a database that already has the table, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
    public final void bindValues(DatabaseStatement stmt, Object o) {
        DrawWorkProperty entity = (DrawWorkProperty) o;
        // Bindings are cleared first so a null field leaves its slot NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // binds the key to the first column
            stmt.bindId(id);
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
    public final void bindValues(SQLiteStatement stmt, Object o) {
        DrawWorkProperty entity = (DrawWorkProperty) o;
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // Bind indices are one-based: column ordinal 0 binds at 1, clickJson (ordinal 1) at 2,
            // and so on.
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
    public final Object readKey(Cursor cursor) {
        // Reads go by column position, so the CREATE TABLE column order must keep matching the
        // Properties ordinals.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    @Override
    public final Object readEntity(Cursor cursor) {
        DrawWorkProperty entity = new DrawWorkProperty( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clickJson
            cursor.isNull(2) ? null : cursor.getString(2), // path
            cursor.isNull(3) ? null : cursor.getString(3) // saveFileName
        );
        return entity;
    }
    
    @Override
    public final Object updateKeyAfterInsert(Object o, long rowId) {
        DrawWorkProperty entity = (DrawWorkProperty) o;
        // After insert the row id is the primary key, because "_id" is INTEGER PRIMARY KEY. It is
        // written back into the entity.
        entity.id = rowId;
        return rowId;
    }
    
}
