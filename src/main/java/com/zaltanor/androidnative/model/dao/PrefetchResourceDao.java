/*
 * Maps PrefetchResource objects to the PREFETCH_RESOURCE table for greenDAO, keyed by an
 * autoincrement row id. bindValues copies an entity into an insert or update statement,
 * updateKeyAfterInsert writes the new row id back into the object, and the readEntity overloads
 * and readKey rebuild objects from cursor rows. The column order id, gameUid, url, fileUri,
 * mimeType is shared by the table SQL, the 1-based bind indexes, the 0-based cursor offsets and
 * the Properties ordinals.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PrefetchResourceDao extends AbstractDao<PrefetchResource, Long> {

    public static final String TABLENAME = "PREFETCH_RESOURCE";

    public PrefetchResourceDao(DaoConfig config) {
        super(config);
    }

    public PrefetchResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is named _id, the name Android cursor adapters expect, and AUTOINCREMENT
        // stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"PREFETCH_RESOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GAME_UID\" TEXT NOT NULL ," + // 1: gameUid
                "\"URL\" TEXT NOT NULL ," + // 2: url
                "\"FILE_URI\" TEXT," + // 3: fileUri
                "\"MIME_TYPE\" TEXT);"); // 4: mimeType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREFETCH_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected Long updateKeyAfterInsert(PrefetchResource entity, long rowId) {
        // Copies the new id into the entity so a later update or delete of the same object finds
        // its row; for example, rowId 7 makes getId return 7.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PrefetchResource entity) {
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
    protected void bindValues(SQLiteStatement stmt, PrefetchResource entity) {
        // A reused statement keeps its old values otherwise; clearing makes each null skipped
        // below bind as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // gameUid and url are bound without a null check; Android's bindString throws
        // IllegalArgumentException on null, which matches their NOT NULL columns.
        stmt.bindString(2, entity.getGameUid());
        stmt.bindString(3, entity.getUrl());

        String fileUri = entity.getFileUri();
        if (fileUri != null) {
            stmt.bindString(4, fileUri);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(5, mimeType);
        }
    }

    /** @inheritdoc */
    @Override
    public PrefetchResource readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL id comes back as null
        // rather than 0.
        PrefetchResource entity = new PrefetchResource(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // gameUid
                cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileUri
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mimeType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrefetchResource entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameUid(cursor.getString(offset + 1));
        entity.setUrl(cursor.getString(offset + 2));
        entity.setFileUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMimeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Properties of entity PrefetchResource. */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name,
         * and each ordinal equals the column's cursor offset.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GameUid = new Property(1, String.class, "gameUid", false, "GAME_UID");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property FileUri = new Property(3, String.class, "fileUri", false, "FILE_URI");
        public static final Property MimeType = new Property(4, String.class, "mimeType", false, "MIME_TYPE");
    }
}
