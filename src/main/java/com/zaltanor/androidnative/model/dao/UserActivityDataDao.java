/*
 * Maps UserActivityData to the USER_ACTIVITY_DATA SQLite table through greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates and loads rows. Properties fixes each field's
 * column index, and bindValues, readEntity and readKey all use that same 0 to 5 order, with
 * statement bind positions one higher. Dates are stored as epoch milliseconds in an INTEGER
 * column, and only id and integerProperty may be NULL. The static createTable and dropTable take
 * the database directly and manage the schema.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "USER_ACTIVITY_DATA".
*/
public class UserActivityDataDao extends AbstractDao<UserActivityData, Long> {

    public static final String TABLENAME = "USER_ACTIVITY_DATA";

    /**
     * Properties of entity UserActivityData.
    */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in column "_id"; the first number of each
         * Property is the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
        public final static Property StringProperty = new Property(4, String.class, "stringProperty", false, "STRING_PROPERTY");
        public final static Property IntegerProperty = new Property(5, Integer.class, "integerProperty", false, "INTEGER_PROPERTY");
    };


    public UserActivityDataDao(DaoConfig config) {
        super(config);
    }
    
    public UserActivityDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS ...", so running it on a
        // database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTIVITY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"STRING_PROPERTY\" TEXT NOT NULL ," + // 4: stringProperty
                "\"INTEGER_PROPERTY\" INTEGER);"); // 5: integerProperty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTIVITY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivityData entity) {
        // The statement is reused across entities, so without clearing, a null id or
        // integerProperty left unbound would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so NULL is inserted and AUTOINCREMENT picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getType());
        // Stored as epoch milliseconds; for example, new Date(1000) is written as 1000 and read
        // back by readEntity as new Date(1000).
        stmt.bindLong(4, entity.getDate().getTime());
        stmt.bindString(5, entity.getStringProperty());
 
        Integer integerProperty = entity.getIntegerProperty();
        if (integerProperty != null) {
            stmt.bindLong(6, integerProperty);
        }
    }

    @Override
    public Long getKey(UserActivityData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public UserActivityData readEntity(Cursor cursor, int offset) {
        // offset is the cursor column of this entity's id; with offset 0, name comes from column 1
        // and integerProperty from column 5. The isNull checks keep a NULL id or integerProperty
        // as null, because getLong and getInt would return 0 for NULL.
        UserActivityData entity = new UserActivityData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            new Date(cursor.getLong(offset + 3)), // date
            cursor.getString(offset + 4), // stringProperty
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // integerProperty
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserActivityData entity, int offset) {
        // Fills an existing instance in place, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDate(new Date(cursor.getLong(offset + 3)));
        entity.setStringProperty(cursor.getString(offset + 4));
        entity.setIntegerProperty(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UserActivityData entity, long rowId) {
        // Writes the SQLite row id back into the entity so later updates and deletes find the row,
        // and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
