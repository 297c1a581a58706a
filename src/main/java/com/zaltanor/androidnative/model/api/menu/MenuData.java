/*
 * Wraps a server reply whose Menu object holds an Items list of categories and a Games list, and
 * exposes both lists directly on the outer response.
 */
package com.zaltanor.androidnative.model.api.menu;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

import unnamed.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuData extends ApiResponse {
    public class Menu {
        @Expose
        @SerializedName("Items")
        private List<Category> categories;

        @Expose
        @SerializedName("Games")
        private List<Game> games;
    }

    @Expose
    @SerializedName("Menu")
    private Menu menu;

    /**
     * Yields null when the reply has no Menu and also when Menu lacks the key, so callers must
     * null-check either way.
     */
    public List<Category> getCategories() { return menu == null ? null : menu.categories; }
    public List<Game> getGames() { return menu == null ? null : menu.games; }
}
