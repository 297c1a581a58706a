/*
 * Opens the SQLite database through greenDAO's generated DaoMaster and migrates the schema one
 * version at a time on upgrade. It hands out store objects that wrap DAOs from one shared
 * DaoSession. Each getter builds a new store per call, but all of them use the session created
 * during construction.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltanor.androidnative.model.dao.CachedGameDao;
import com.zaltanor.androidnative.model.dao.DaoMaster;
import com.zaltanor.androidnative.model.dao.DaoSession;
import com.zaltanor.androidnative.model.dao.PrefetchResourceDao;

public class DatabaseDaoProvider implements DaoProvider {

    private DaoSession daoSession;

    public DatabaseDaoProvider(Context appContext) {
        initDatabase(appContext);
    }

    private void initDatabase(Context appContext) {
        DaoMaster.OpenHelper helper =
                new DaoMaster.OpenHelper(appContext, "zaltanor.db", null) {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // Runs every intermediate step in order. For example, an upgrade from 4 to
                        // 6 calls migrate(db, 5) then migrate(db, 6). Versions without a case do
                        // nothing.
                        for(int i = oldVersion + 1; i <= newVersion; i++) {
                            migrate(db, i);
                        }
                    }
                };
        // getWritableDatabase runs onUpgrade when the stored version is older, so migrations
        // finish before initSession below.
        SQLiteDatabase db = helper.getWritableDatabase();
        initSession(db);
    }

    private void initSession(SQLiteDatabase db) {
        // The null check keeps a session that migrate already created during an upgrade, rather
        // than replacing it.
        if (daoSession == null) {
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
    }

    private void migrate(SQLiteDatabase db, int version) {
        // onUpgrade runs before initSession in initDatabase, so the session is created here first
        // during an upgrade.
        initSession(db);
        switch (version) {
            case 5: {
                dropTable(db, "DOWNLOAD_DATA");
                break;
            }
            case 6: {
                // Version 6 recreates both tables empty, so their existing rows are lost. Passing
                // false to createTable omits IF NOT EXISTS, which is safe because the tables were
                // just dropped.
                dropTable(db, "PREFETCH_RESOURCES");
                PrefetchResourceDao.createTable(db, false);

                dropTable(db, "CACHED_GAMES");
                CachedGameDao.createTable(db, false);
                break;
            }
        }
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // IF EXISTS lets a step run without error when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    @Override
    public UserActivityStore getUserActivityStore() {
        return new UserActivityStore(daoSession.getUserActivityDataDao());
    }

    @Override
    public SearchDataStore getSearchDataStore() {
        return new SearchDataStore(daoSession.getSearchDataDao());
    }

    @Override
    public PrefetchResourceStore getPrefetchResourceStore() {
        return new PrefetchResourceStore(daoSession.getPrefetchResourceDao());
    }

    @Override
    public CachedGameStore getCachedGameStore() {
        return new CachedGameStore(daoSession.getCachedGameDao());
    }

}
