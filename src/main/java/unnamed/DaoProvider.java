package unnamed;

/**
 *  A provider of the data stores.
 */
public interface DaoProvider {

    /**
     * The database implementation returns a new store object on each call.
     */
    UserActivityStore getUserActivityStore();
    SearchDataStore getSearchDataStore();
    PrefetchResourceStore getPrefetchResourceStore();
    CachedGameStore getCachedGameStore();

}
