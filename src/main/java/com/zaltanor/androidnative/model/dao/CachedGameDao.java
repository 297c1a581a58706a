/*
 * Maps CachedGame objects to rows of the CACHED_GAME table for greenDAO: createTable and dropTable
 * build the schema, bindValues writes an entity into an insert or update statement, and the
 * readEntity overloads and readKey turn cursor columns back into objects. The column order
 * gameUid, timestamp, accessed is shared by the table SQL, the bind indexes (one higher), the
 * cursor offsets and the Properties ordinals, so all four must change together.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DAO for CACHED_GAME entries.
 */
public class CachedGameDao extends AbstractDao<CachedGame, String> {

    public static final String TABLENAME = "CACHED_GAME";

    public CachedGameDao(DaoConfig config) {
        super(config);
    }

    public CachedGameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHED_GAME\" (" +
                "\"GAME_UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: gameUid
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"ACCESSED\" INTEGER);"); // 2: accessed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHED_GAME\"";
        db.execSQL(sql);
    }

    @Override
    protected String updateKeyAfterInsert(CachedGame entity, long rowId) {
        // The key is the text uid, not the SQLite row id, so rowId is ignored and the entity is
        // left unchanged.
        return entity.getGameUid(); // Primary key (String)
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(CachedGame entity) {
        if (entity != null) {
            return entity.getGameUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CachedGame entity) {
        // The statement is reused between entities, so without clearing, a null accessed that is
        // skipped below would keep the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();

        stmt.bindString(1, entity.getGameUid());
        // Dates are stored as epoch milliseconds; a null timestamp throws here, which matches the
        // NOT NULL column.
        stmt.bindLong(2, entity.getTimestamp().getTime());

        Boolean accessed = entity.getAccessed();
        if (accessed != null) {
            // Example: TRUE binds 1, FALSE binds 0, and null binds nothing, so the column reads
            // back as NULL.
            stmt.bindLong(3, accessed ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public CachedGame readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; ACCESSED reads back as null
        // for NULL and as true for any nonzero value.
        CachedGame entity = new CachedGame(
                cursor.getString(offset + 0), // gameUid
                new Date(cursor.getLong(offset + 1)), // timestamp
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // accessed
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CachedGame entity, int offset) {
        entity.setGameUid(cursor.getString(offset + 0));
        entity.setTimestamp(new Date(cursor.getLong(offset + 1)));
        entity.setAccessed(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** Properties of entity CachedGame. */
    public static class Properties {
        public static final Property GameUid = new Property(0, String.class, "gameUid", true, "GAME_UID");
        public static final Property Timestamp = new Property(1, Date.class, "timestamp", false, "TIMESTAMP");
        public static final Property Accessed = new Property(2, Boolean.class, "accessed", false, "ACCESSED");
    }
}
