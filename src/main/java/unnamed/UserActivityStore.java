package unnamed;

import com.zaltanor.androidnative.model.dao.UserActivityDataDao;

/**
 * A store for user activity data.
 */
public class UserActivityStore
{
    /**
     * Holds the DAO; this class defines no operations on it.
     */
    private final UserActivityDataDao userActivityDao;

    public UserActivityStore(UserActivityDataDao dao) {
        this.userActivityDao = dao;
    }
}
