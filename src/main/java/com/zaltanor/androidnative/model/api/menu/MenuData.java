package com.zaltanor.androidnative.model.api.menu;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.abz;
import unnamed.acb;

/**
 * The menu arrives wrapped in a nested Menu object, so both getters below have to step through it
 * and cannot read lists directly.
 */
public class MenuData extends ApiResponse {
    /**
     * Menu is an inner class, not a static one, so each instance holds a reference to an enclosing
     * MenuData.
     */
    public class Menu {
        @abz
        @acb(a = "Items")
        private List<Category> categories;

        @abz
        @acb(a = "Games")
        private List<Game> games;
    }

    @abz
    @acb(a = "Menu")
    private Menu menu;

    /**
     * Returns null, not an empty list, when no menu object is present, so callers must check for
     * null.
     */
    public List<Category> getCategories() { return menu == null ? null : menu.categories; }
    public List<Game> getGames() { return menu == null ? null : menu.games; }
}
