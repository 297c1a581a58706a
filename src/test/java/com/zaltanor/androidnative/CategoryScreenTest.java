package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import unnamed.ColorUtils;
import unnamed.GameTile;

/** A category's screen, opened from its lobby row, listing its games in the category's colour. */
@Config(qualifiers = "h2400dp")
public class CategoryScreenTest extends GameJobsCase {

    @Test
    public void seeAllListsTheCategorysGamesInItsColour() throws Exception {
        View list = openLobby().findViewById(R.id.category_list_container);
        row(list, "Progressives").findViewById(R.id.see_all).performClick();
        CategoryScreenActivity category = startNext();
        run(500);

        int purple = Color.parseColor("#FF8E24AA");
        assertEquals("Progressives", category.getSupportActionBar().getTitle());
        assertEquals(ColorUtils.darken(purple), category.getWindow().getStatusBarColor());
        List<GameTile> tiles = views(screen(category), GameTile.class);
        assertEquals(3, tiles.size());
        assertTrue(texts(screen(category)).containsAll(Arrays.asList("Mega Jackpot", "Dragon Fire", "Gold Rush")));
        // Gold Rush is also a slot, listed first under Slots: here it takes this category's colour.
        for (GameTile tile : tiles) {
            assertEquals(purple, ((ColorDrawable) tile.findViewById(R.id.colorBar).getBackground()).getColor());
        }

        // The information of a game opened here names this category.
        tile(screen(category), "Gold Rush").findViewById(R.id.menuButton).performClick();
        pick("Information");
        Intent info = nextIntent();
        assertEquals(GameInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("game-2", info.getStringExtra("EXTRA_GAME_UID"));
        assertEquals(4, info.getIntExtra("EXTRA_CATEGORY_ID", 0));
    }
}
