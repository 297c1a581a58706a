/*
 * Game settings from the game_config key: a nested Cache block of storage limits, a fun-play
 * switch, a game path, a list of preloaded game entries and a return URL. Cache converts its
 * megabyte sizes to bytes on read, while the percentage and age values pass through unchanged.
 */
package com.zaltanor.androidnative.model.cdn.config;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameConfig {
    public static class Cache {
        @Expose
        @SerializedName("default_game_size")
        private int defaultGameSize;

        @Expose
        @SerializedName("max_device_percentage")
        private int maxDevicePercentage;

        @Expose
        @SerializedName("max_folder_size")
        private int maxFolderSize;

        @Expose
        @SerializedName("recent_game_age")
        private int recentGameAge;

        // Configured in megabytes, returned in bytes
        public long getDefaultGameSize() {
            // The 1024L literal makes the multiply run in long, so 4096 MB gives 4,294,967,296
            // bytes instead of overflowing int; for example 50 yields 52,428,800.
            return defaultGameSize * 1024L * 1024;
        }

        public int getMaxDevicePercentage() {
            return maxDevicePercentage;
        }

        // Configured in megabytes, returned in bytes
        public long getMaxFolderSize() {
            // Same long arithmetic as getDefaultGameSize; a missing key leaves 0 and so returns 0
            // bytes.
            return maxFolderSize * 1024L * 1024;
        }

        public int getRecentGameAge() {
            return recentGameAge;
        }
    }

    @Expose
    @SerializedName("cache")
    private Cache cache;

    @Expose
    @SerializedName("fun_play")
    private boolean funPlay;

    @Expose
    @SerializedName("game_path")
    private String gamePath;

    @Expose
    @SerializedName("preloaded_games")
    private List<String> preloadedGames;

    @Expose
    @SerializedName("return_url")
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

    public boolean isFunPlayEnabled() {
        return funPlay;
    }
}
