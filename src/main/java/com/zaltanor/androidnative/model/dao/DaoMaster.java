/*
 * Ties the four DAOs to one SQLite database: static helpers create or drop all their tables,
 * OpenHelper builds the tables when the database file is first made, and a DaoMaster instance
 * registers each DAO class so that newSession can hand their configs to a DaoSession.
 * SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the database to decide
 * whether to call onUpgrade.
 */
package com.zaltanor.androidnative.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; with
     * DevOpenHelper, that deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserActivityDataDao.createTable(db, ifNotExists);
        SearchDataDao.createTable(db, ifNotExists);
        PrefetchResourceDao.createTable(db, ifNotExists);
        CachedGameDao.createTable(db, ifNotExists);
    }
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserActivityDataDao.dropTable(db, ifExists);
        SearchDataDao.dropTable(db, ifExists);
        PrefetchResourceDao.dropTable(db, ifExists);
        CachedGameDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies no onUpgrade, which SQLiteOpenHelper requires, so each
     * subclass chooses its own upgrade path.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because no table exists on first creation; a table already present
            // would make CREATE TABLE fail.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on a table the old schema lacked; all data is
            // lost, and onCreate then rebuilds empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class registered here gets an entry in daoConfigMap; DaoSession looks up all
        // four and would fail on any that is missing.
        registerDaoClass(UserActivityDataDao.class);
        registerDaoClass(SearchDataDao.class);
        registerDaoClass(PrefetchResourceDao.class);
        registerDaoClass(CachedGameDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session is the default when no type is given.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
