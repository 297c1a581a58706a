package com.zaltanor.androidnative.model.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import unnamed.aov;
import unnamed.aox;
import unnamed.apj;
import unnamed.apk;

public class DaoSession extends aox {
    
    private final apk userActivityDataDaoConfig;
    private final apk searchDataDaoConfig;
    private final apk prefetchResourceDaoConfig;
    private final apk cachedGameDaoConfig;

    private final UserActivityDataDao userActivityDataDao;
    private final SearchDataDao searchDataDao;
    private final PrefetchResourceDao prefetchResourceDao;
    private final CachedGameDao cachedGameDao;

    /**
     * daoConfigMap must hold an entry for each of the four DAO classes registered in DaoMaster. A
     * missing one makes get return null, and the following call on it fails.
     */
    public DaoSession(SQLiteDatabase db, apj type, Map<Class<? extends aov<?, ?>>, apk> daoConfigMap) {
        super(db);

        // The type is applied to each config before the DAOs are built from those configs.
        userActivityDataDaoConfig = daoConfigMap.get(UserActivityDataDao.class).a();
        userActivityDataDaoConfig.a(type);

        searchDataDaoConfig = daoConfigMap.get(SearchDataDao.class).a();
        searchDataDaoConfig.a(type);

        prefetchResourceDaoConfig = daoConfigMap.get(PrefetchResourceDao.class).a();
        prefetchResourceDaoConfig.a(type);

        cachedGameDaoConfig = daoConfigMap.get(CachedGameDao.class).a();
        cachedGameDaoConfig.a(type);

        userActivityDataDao = new UserActivityDataDao(userActivityDataDaoConfig, this);
        searchDataDao = new SearchDataDao(searchDataDaoConfig, this);
        prefetchResourceDao = new PrefetchResourceDao(prefetchResourceDaoConfig, this);
        cachedGameDao = new CachedGameDao(cachedGameDaoConfig, this);

        // Each entity class is mapped to its DAO so the base session can look it up by entity
        // type.
        registerDao(UserActivityData.class, userActivityDataDao);
        registerDao(SearchData.class, searchDataDao);
        registerDao(PrefetchResource.class, prefetchResourceDao);
        registerDao(CachedGame.class, cachedGameDao);
    }
    
    /**
     * This acts on all four configs. A newly added DAO needs its own line here.
     */
    public void clear() {
        userActivityDataDaoConfig.b().a();
        searchDataDaoConfig.b().a();
        prefetchResourceDaoConfig.b().a();
        cachedGameDaoConfig.b().a();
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
