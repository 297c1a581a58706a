/*
 * Holds one row of the CACHED_GAME table, with a game uid as key, a timestamp and a nullable
 * accessed flag, and decides whether the game counts as recently played.
 */
package com.zaltanor.androidnative.model.dao;

import java.util.Date;

/**
 * Entity for the CACHED_GAME table.
 */
public class CachedGame {

    private Boolean accessed;
    private String gameUid;
    private Date timestamp;

    public CachedGame() {
    }

    public CachedGame(String gameUid) {
        this.gameUid = gameUid;
    }

    public CachedGame(String gameUid, Date timestamp, Boolean accessed) {
        this.gameUid = gameUid;
        this.timestamp = timestamp;
        this.accessed = accessed;
    }

    public Boolean getAccessed() {
        return accessed;
    }

    public String getGameUid() {
        return gameUid;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public boolean isRecentlyPlayed(Date recentGameAgeLimit) {
        // Recent means accessed is exactly TRUE, so null counts as false, and the timestamp is not
        // before the limit, so a timestamp equal to the limit still counts; timestamp must be
        // non-null whenever accessed is TRUE.
        return Boolean.TRUE.equals(getAccessed()) && !getTimestamp().before(recentGameAgeLimit);
    }

    public void setAccessed(Boolean accessed) {
        this.accessed = accessed;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

}
