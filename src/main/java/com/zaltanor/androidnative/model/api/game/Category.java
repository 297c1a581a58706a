/*
 * Models a game category: display name, color, id and sort index come from JSON, while the game
 * list, parsed color and promotion are transient and filled in by callers. Categories order among
 * themselves by index, and sortGames orders their games newest release first. The color is kept as
 * a string and converted to an int on first use, unless the int constructor supplied it.
 */
package com.zaltanor.androidnative.model.api.game;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category implements Comparable<Category> {

    // opaque black
    public static final transient int DEFAULT_COLOR = 0xFF000000;

    @Expose
    @SerializedName("Color")
    private String color;

    @Expose
    @SerializedName("DisplayName")
    private String displayName;

    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("Index")
    private int index;

    /**
     * Never replaced, so the list returned by getGames stays live as addGame and setGames change
     * it.
     */
    private final transient List<Game> games = new ArrayList<>();

    private transient Integer colorInt;

    private transient Promotion promotion;

    public Category() {
    }

    public Category(String name, int id, int color, int index) {
        this.displayName = name;
        this.id = id;
        this.colorInt = color;
        this.index = index;
        this.color = ColorUtils.toColorString(color);
    }

    public void addGame(Game game) {
        games.add(game);
    }

    @Override
    public int compareTo(Category other) {
        // Ascending by index: 2 against 5 gives -3, so index 2 sorts first.
        return getOrderIndex() - other.getOrderIndex();
    }

    public int getColor() {
        if (colorInt == null) {
            // Parsed once and cached; a null or empty string yields DEFAULT_COLOR.
            colorInt = StringUtils.isEmpty(color) ? DEFAULT_COLOR : ColorUtils.parseColor(color);
        }
        return colorInt;
    }

    public String getColorString() {
        return color;
    }

    public List<String> getGameUids() {
        List<String> uids = new ArrayList<>();
        for (Game game : games) {
            uids.add(game.getUniqueId());
        }
        return uids;
    }

    public List<Game> getGames() {
        return games;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return displayName;
    }

    public int getOrderIndex() {
        return index;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public boolean hasGame(String gameName) {
        for (Game game : games) {
            // gameName must not be null, since equals is called on it.
            if (gameName.equals(game.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasGameWithUid(String gameUniqueId) {
        for (Game game : games) {
            if (gameUniqueId.equals(game.getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    public void setGames(List<Game> games) {
        // Clears first so the call replaces the games, then copies the elements into this list.
        this.games.clear();
        this.games.addAll(games);
    }

    public void setName(String name) {
        this.displayName = name;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void sortGames() {
        Collections.sort(games, new Comparator<Game>() {
            @Override
            public int compare(Game g1, Game g2) {
                // Negating Game.compareTo reverses it, so a release date of 200 sorts before 100.
                return -g1.compareTo(g2);
            }
        });
    }
}
