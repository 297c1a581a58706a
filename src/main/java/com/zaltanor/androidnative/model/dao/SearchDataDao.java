/*
 * Maps SearchData objects to the SEARCH_DATA table for greenDAO, keyed by an autoincrement row id.
 * bindValues writes an entity into an insert or update statement, updateKeyAfterInsert copies the
 * new row id back into the object, and the readEntity overloads and readKey rebuild objects from a
 * cursor. The seven columns keep one order across the table SQL, the bind indexes 1 to 7, the
 * cursor offsets 0 to 6 and the Properties ordinals, so a new column must be added in all four
 * places.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SearchDataDao extends AbstractDao<SearchData, Long> {
    
    public static final String TABLENAME = "SEARCH_DATA";
    
    public SearchDataDao(DaoConfig config) {
        super(config);
    }
    
    public SearchDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT NOT NULL ," + // 2: title
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"STRING_ID\" TEXT," + // 4: stringId
                "\"INTEGER_ID\" INTEGER," + // 5: integerId
                "\"COLOR\" INTEGER);"); // 6: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DATA\"";
        db.execSQL(sql);
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchData entity) {
        // The statement is reused between entities, so without clearing, a null stringId,
        // integerId or color would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int type widens to long for binding and is read back with getInt; title and
        // timestamp have no null check, so a null title makes bindString throw and a null
        // timestamp throws on getTime.
        stmt.bindLong(2, entity.getType());
        stmt.bindString(3, entity.getTitle());
        // Example: a timestamp 1500 ms after the epoch is stored as 1500 and read back as new
        // Date(1500).
        stmt.bindLong(4, entity.getTimestamp().getTime());

        String stringId = entity.getStringId();
        if (stringId != null) {
            stmt.bindString(5, stringId);
        }

        // Integers are bound as long and read back with getInt; an unset integerId or color is
        // left unbound and stored as NULL.
        Integer integerId = entity.getIntegerId();
        if (integerId != null) {
            stmt.bindLong(6, integerId);
        }

        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(7, color);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(SearchData entity, long rowId) {
        // Sets the generated id on the entity, so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public SearchData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the isNull checks keep
        // NULL columns as null instead of 0.
        SearchData entity = new SearchData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.getString(offset + 2), // title
                new Date(cursor.getLong(offset + 3)), // timestamp
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stringId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // integerId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // color
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setTimestamp(new Date(cursor.getLong(offset + 3)));
        entity.setStringId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntegerId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Properties of entity SearchData. */
    public static class Properties {
        /**
         * Properties give queries the column names and ordinals; Type uses int.class because the
         * field is a primitive.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Type = new Property(1, int.class, "type", false, "TYPE");
        public static final Property Title = new Property(2, String.class, "title",false, "TITLE");
        public static final Property Timestamp = new Property(3, Date.class, "timestamp",false, "TIMESTAMP");
        public static final Property StringId = new Property(4, String.class, "stringId",false, "STRING_ID");
        public static final Property IntegerId = new Property(5, Integer.class, "integerId",false, "INTEGER_ID");
        public static final Property Color = new Property(6, Integer.class, "color",false, "COLOR");
    }

}
