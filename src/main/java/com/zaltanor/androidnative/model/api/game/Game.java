package com.zaltanor.androidnative.model.api.game;

import unnamed.abz;
import unnamed.acb;

/**
 * A game entry whose natural order is by release time, oldest first.
 */
public class Game implements Comparable<Game> {

    @abz
    @acb(a = "EpochMobileReleaseDate")
    private long releaseDate;

    @abz
    @acb(a = "NativeCategoryIds")
    private int[] nativeCategoryIds;

    @abz
    @acb(a = "Description")
    private String description;

    @abz
    @acb(a = "GameID")
    private int gameId;

    @abz
    @acb(a = "Hands")
    private int hands;

    @abz
    @acb(a = "ImageURL")
    private String imageUrl;

    @abz
    @acb(a = "ImageWideURL")
    private String imageWideUrl;

    @abz
    @acb(a = "IsNewGame")
    private boolean isNewGame;

    @abz
    @acb(a = "Lines")
    private int lines;

    @abz
    @acb(a = "MachID")
    private int machId;

    @abz
    @acb(a = "ModuleName")
    private String moduleName;

    @abz
    @acb(a = "Name")
    private String name;

    @abz
    @acb(a = "Reels")
    private int reels;

    @abz
    @acb(a = "Rows")
    private int rows;

    @abz
    @acb(a = "UniqueID")
    private String uniqueID;

    @abz
    @acb(a = "Volatility")
    private int volatility;

    /**
     * Not a mapped field; set only through setFavoriteState.
     */
    private transient boolean favorite;

    public Game() {
    }

    /**
     * Sets only the release time and leaves every other field at its default.
     */
    public Game(long time) {
        this.releaseDate = time;
    }

    @Override
    public int compareTo(Game other) {
        // Long.compare avoids the overflow that subtracting two epoch values could cause.
        return Long.compare(releaseDate, other.releaseDate);
    }

    public int[] getCategoryIds() {
        // Returns the field itself, which is null when no ids were filled.
        return nativeCategoryIds;
    }

    public String getDescription() {
        return description;
    }

    public int getGameId() {
        return gameId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageWideUrl() {
        return imageWideUrl;
    }

    public int getLines() {
        return lines;
    }

    public int getMachId() {
        return machId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public int getNumHands() {
        return hands;
    }

    public int getReels() {
        return reels;
    }

    public int getRows() {
        return rows;
    }

    public String getUniqueId() {
        return uniqueID;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavoriteState(boolean isFavorite) {
        this.favorite = isFavorite;
    }

    public boolean isNewGame() {
        return isNewGame;
    }

    public int getVolatility() {
        return volatility;
    }
}
