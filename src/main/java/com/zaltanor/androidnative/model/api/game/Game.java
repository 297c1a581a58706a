/*
 * Holds one game's catalog data as Gson parses it: ids, name, description, image URLs, layout
 * numbers such as reels, rows, lines and hands, and a list of category ids. Games compare only by
 * release date, ascending, which Category.sortGames reverses. The favorite flag is transient, so
 * it is never read from JSON and is set only through setFavoriteState.
 */
package com.zaltanor.androidnative.model.api.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Game implements Comparable<Game> {

    @Expose
    @SerializedName("EpochMobileReleaseDate")
    private long releaseDate;

    @Expose
    @SerializedName("NativeCategoryIds")
    private int[] nativeCategoryIds;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("GameID")
    private int gameId;

    @Expose
    @SerializedName("Hands")
    private int hands;

    @Expose
    @SerializedName("ImageURL")
    private String imageUrl;

    @Expose
    @SerializedName("ImageWideURL")
    private String imageWideUrl;

    @Expose
    @SerializedName("IsNewGame")
    private boolean isNewGame;

    @Expose
    @SerializedName("Lines")
    private int lines;

    @Expose
    @SerializedName("MachID")
    private int machId;

    @Expose
    @SerializedName("ModuleName")
    private String moduleName;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Reels")
    private int reels;

    @Expose
    @SerializedName("Rows")
    private int rows;

    @Expose
    @SerializedName("UniqueID")
    private String uniqueID;

    @Expose
    @SerializedName("Volatility")
    private int volatility;

    private transient boolean favorite;

    public Game() {
    }

    /**
     * Sets only the release date, leaving every other field at its default of zero, false or null.
     */
    public Game(long time) {
        this.releaseDate = time;
    }

    @Override
    public int compareTo(Game other) {
        // Long.compare avoids the overflow that subtracting two long dates could cause.
        return Long.compare(releaseDate, other.releaseDate);
    }

    public int[] getCategoryIds() {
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
