/*
 * Reads and writes cached-game rows through a greenDAO DAO, keyed by game UID. Rows are created
 * unaccessed with the current time, and marking one accessed refreshes its time. getExpired picks
 * rows to evict, oldest first. Each call queries the database directly and keeps no state beyond
 * the DAO.
 */
package unnamed;

import com.zaltanor.androidnative.model.dao.CachedGame;
import com.zaltanor.androidnative.model.dao.CachedGameDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A store for handling cached games
 */
public class CachedGameStore
{
    private final CachedGameDao cachedGameDao;

    CachedGameStore(CachedGameDao dao) {
        this.cachedGameDao = dao;
    }

    public CachedGame findByUid(String gameUid) {
        // Returns the first row matching the UID, or null when there is none.
        CachedGame result = null;
        List<CachedGame> games = cachedGameDao.queryBuilder()
                .where(CachedGameDao.Properties.GameUid.eq(gameUid))
                .list();

        if (games != null && !games.isEmpty()) {
            result = games.get(0);
        }

        return result;
    }

    public List<CachedGame> getAll() {
        return cachedGameDao.queryBuilder().list();
    }
    
    public List<CachedGame> getExpired() {
    	// one week ago
    	Calendar cal = Calendar.getInstance();
    	cal.add(Calendar.DAY_OF_YEAR, -7);
    	long timeout = cal.getTimeInMillis();
    	QueryBuilder<CachedGame> qb = cachedGameDao.queryBuilder();
    	// Selects rows never accessed, whatever their age, plus accessed rows older than seven
    	// days. Rows are sorted oldest first. For example, a row accessed three days ago is kept,
    	// one accessed ten days ago is returned, and a just-added unaccessed row is returned at
    	// once.
    	return qb.whereOr(CachedGameDao.Properties.Accessed.eq(false), 
    					qb.and(CachedGameDao.Properties.Accessed.eq(true), CachedGameDao.Properties.Timestamp.lt(timeout)), new WhereCondition[0])
    					  .orderAsc(CachedGameDao.Properties.Timestamp).list();
    }

    public void addGame(String uid) {
        // Duplicate UIDs are ignored, so each UID has at most one row.
        if (!hasGame(uid)) {
            CachedGame game = new CachedGame();
            game.setGameUid(uid);
            game.setTimestamp(new Date());
            game.setAccessed(false);

            cachedGameDao.insert(game);
        }
    }

    public void markAccessed(String uid) {
        CachedGame game = findByUid(uid);

        // Unknown UIDs are ignored. Otherwise the timestamp is refreshed, which keeps the row out
        // of getExpired for seven days.
        if (game != null) {
            game.setTimestamp(new Date());
            game.setAccessed(true);

            cachedGameDao.update(game);
        }
    }

    public void removeGame(String uid) {
        CachedGame game = findByUid(uid);
        if (game != null) {
            cachedGameDao.delete(game);
        }
    }

    public boolean hasGame(String uid) {
        long count = cachedGameDao.queryBuilder()
                .where(CachedGameDao.Properties.GameUid.eq(uid))
                .count();

        return (count > 0);
    }
}
