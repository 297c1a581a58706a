package com.zaltanor.androidnative.model.dao;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Sort order: recent games first, newest first. Then games found in gameUids, in list order. Then
 * the rest, newest first.
 */
public class CachedGameComparator implements Comparator<CachedGame> {
    private final Date recentGameAgeLimit;
    private final List<String> gameUids;

    public CachedGameComparator(Date recentGameAgeLimit, List<String> gameUids) {
        this.recentGameAgeLimit = recentGameAgeLimit;
        this.gameUids = gameUids;
    }

    /**
     * Example: both games not recent, with list indexes 2 and 5. The result is -3, so lhs sorts
     * first.
     */
    @Override
    public int compare(CachedGame lhs, CachedGame rhs) {
        boolean lhsIsRecent = lhs.isRecentlyPlayed(recentGameAgeLimit);
        boolean rhsIsRecent = rhs.isRecentlyPlayed(recentGameAgeLimit);

        if (lhsIsRecent && rhsIsRecent) {
            // both games are recent so sort on date, most recent first
            return rhs.getTimestamp().compareTo(lhs.getTimestamp());
        }

        if (lhsIsRecent) { // only lhs is recent
            return -1;
        }
        if (rhsIsRecent) { // only rhs is recent
            return 1;
        }

        // neither game is recent, so sort on offset in gameUids list
        int lhsIndex = gameUids.indexOf(lhs.getGameUid());
        int rhsIndex = gameUids.indexOf(rhs.getGameUid());

        if (lhsIndex < 0 && rhsIndex < 0) {
            // neither game is in list so sort on reverse timestamp order
            return rhs.getTimestamp().compareTo(lhs.getTimestamp());
        }

        if (lhsIndex < 0) { // only lhs is not in list
            return 1;
        }
        if (rhsIndex < 0) { // only rhs is not in list
            return -1;
        }

        // lhs and rhs are both in the list so sort on their relative list positions
        return lhsIndex - rhsIndex;
    }
}
