/*
 * Gives one unit of work its own set of the four DAOs. The constructor copies each shared
 * DaoConfig from DaoMaster, gives the copy an identity scope of the requested type, builds the DAO
 * on it and registers that DAO under its entity class. greenDAO's session-level calls find the DAO
 * for an object through that registration, and clear empties this session's in-memory caches.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    
    private final DaoConfig userActivityDataDaoConfig;
    private final DaoConfig searchDataDaoConfig;
    private final DaoConfig prefetchResourceDaoConfig;
    private final DaoConfig cachedGameDaoConfig;

    private final UserActivityDataDao userActivityDataDao;
    private final SearchDataDao searchDataDao;
    private final PrefetchResourceDao prefetchResourceDao;
    private final CachedGameDao cachedGameDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set up next belongs to this session alone,
        // not to every session built from the same map.
        userActivityDataDaoConfig = daoConfigMap.get(UserActivityDataDao.class).clone();
        userActivityDataDaoConfig.initIdentityScope(type);

        searchDataDaoConfig = daoConfigMap.get(SearchDataDao.class).clone();
        searchDataDaoConfig.initIdentityScope(type);

        prefetchResourceDaoConfig = daoConfigMap.get(PrefetchResourceDao.class).clone();
        prefetchResourceDaoConfig.initIdentityScope(type);

        cachedGameDaoConfig = daoConfigMap.get(CachedGameDao.class).clone();
        cachedGameDaoConfig.initIdentityScope(type);

        userActivityDataDao = new UserActivityDataDao(userActivityDataDaoConfig, this);
        searchDataDao = new SearchDataDao(searchDataDaoConfig, this);
        prefetchResourceDao = new PrefetchResourceDao(prefetchResourceDaoConfig, this);
        cachedGameDao = new CachedGameDao(cachedGameDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls such as insert on an object
        // reach the right table.
        registerDao(UserActivityData.class, userActivityDataDao);
        registerDao(SearchData.class, searchDataDao);
        registerDao(PrefetchResource.class, prefetchResourceDao);
        registerDao(CachedGame.class, cachedGameDao);
    }
    
    public void clear() {
        // Only the in-memory identity caches are emptied; no database rows change, and later loads
        // build fresh objects from the database.
        userActivityDataDaoConfig.getIdentityScope().clear();
        searchDataDaoConfig.getIdentityScope().clear();
        prefetchResourceDaoConfig.getIdentityScope().clear();
        cachedGameDaoConfig.getIdentityScope().clear();
    }

    public UserActivityDataDao getUserActivityDataDao() {
        return userActivityDataDao;
    }

    public SearchDataDao getSearchDataDao() {
        return searchDataDao;
    }

    public PrefetchResourceDao getPrefetchResourceDao() {
        return prefetchResourceDao;
    }

    public CachedGameDao getCachedGameDao() {
        return cachedGameDao;
    }

}
