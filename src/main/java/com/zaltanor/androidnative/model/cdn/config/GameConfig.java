package com.zaltanor.androidnative.model.cdn.config;

import java.util.List;

import unnamed.abz;
import unnamed.acb;

public class GameConfig {
    public static class Cache {
        @abz
        @acb(a = "default_game_size")
        private int defaultGameSize;

        @abz
        @acb(a = "max_device_percentage")
        private int maxDevicePercentage;

        @abz
        @acb(a = "max_folder_size")
        private int maxFolderSize;

        @abz
        @acb(a = "recent_game_age")
        private int recentGameAge;

        // Configured in megabytes, returned in bytes
        public long getDefaultGameSize() {
            // Multiplying by 1024L first widens to long, so a value of 4096 gives 4294967296 bytes
            // instead of overflowing int.
            return defaultGameSize * 1024L * 1024;
        }

        /**
         * Returned as stored; no range is enforced here.
         */
        public int getMaxDevicePercentage() {
            return maxDevicePercentage;
        }

        // Configured in megabytes, returned in bytes
        public long getMaxFolderSize() {
            // Same widening as getDefaultGameSize: 2048 becomes 2147483648, which is past the int
            // range.
            return maxFolderSize * 1024L * 1024;
        }

        public int getRecentGameAge() {
            return recentGameAge;
        }
    }

    @abz
    @acb(a = "cache")
    private Cache cache;

    @abz
    @acb(a = "fun_play")
    private boolean funPlay;

    @abz
    @acb(a = "game_path")
    private String gamePath;

    @abz
    @acb(a = "preloaded_games")
    private List<String> preloadedGames;

    @abz
    @acb(a = "return_url")
    private String returnUrl;

    public Cache getCache() {
        return cache;
    }

    public String getGamePath() {
        return gamePath;
    }

    public List<String> getPreloadedGames() {
        return preloadedGames;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * Reads false when fun_play is unset.
     */
    public boolean isFunPlayEnabled() {
        return funPlay;
    }
}
