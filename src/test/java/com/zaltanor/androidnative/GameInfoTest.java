/*
 * Opens a game's information screen and favourite actions from lobby tiles, reading screens as
 * lists of texts. It covers a logged-out tile, and the information screen's lines and play button.
 * It also covers favouriting after logging in through the lobby, and a tile for an unlisted game
 * through a session login. The last test restores the information screen on its own, with the
 * config reply delayed.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.GameTile;

/** A game's information and its favourite mark, from the game's tile in the lobby. */
@Config(qualifiers = "h2400dp")
public class GameInfoTest extends GameJobsCase {

    @Test
    public void theInformationShowsTheGameAndItsJackpotAndPlaysIt() throws Exception {
        View list = openLobby().findViewById(R.id.category_list_container);
        GameTile goldRush = tile(row(list, "Progressives"), "Gold Rush");
        // Logged out, a tile offers no favourites: they need a login.
        assertEquals(View.GONE, goldRush.findViewById(R.id.favoriteButton).getVisibility());
        goldRush.findViewById(R.id.menuButton).performClick();
        // Logged out, the menu has only these two entries and no favourite action.
        assertEquals(Arrays.asList("Play", "Information"), menu());
        pick("Information");
        GameInfoActivity info = startNext();
        run(500);

        List<String> shown = texts(screen(info));
        assertEquals("Gold Rush", shown.get(0));
        // The line joins the category, the reel layout and the line count with middle dots.
        assertEquals("Progressives · 5x3 · 25 lines", shown.get(1));
        // Only the start of the balance line is fixed; the line itself is the failure message, so
        // a mismatch shows what was displayed.
        assertTrue(shown.get(2), shown.get(2).startsWith("Balance: $12,34"));
        assertEquals("Gold Rush: a game of the mock lobby.", shown.get(3).trim());
        // The screen's retry button starts the game: the intent names GameActivity and the game's
        // id.
        info.findViewById(R.id.retry).performClick();
        Intent game = nextIntent();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("game-2", game.getStringExtra("EXTRA_GAME_UID"));
    }

    @Test
    public void aLoggedInPlayerMarksAGameFavouriteAndUnmarksIt() throws Exception {
        openLobby();
        LobbyActivity home = logIn();
        View favourites = home.findViewById(R.id.favoriteList);
        // The tile is looked up under the container, so the Slots row's tile is clicked rather
        // than one in the favourites list.
        GameTile fruitParty = tile(row(home.findViewById(R.id.container), "Slots"), "Fruit Party");
        View star = fruitParty.findViewById(R.id.favoriteButton);
        assertEquals(View.VISIBLE, star.getVisibility());

        star.performClick();
        run(300);
        // Gold Rush is already a favourite, and Fruit Party is listed ahead of it once marked.
        assertEquals(Arrays.asList("Fruit Party", "Gold Rush"), names(favourites));
        fruitParty.findViewById(R.id.menuButton).performClick();
        assertEquals(Arrays.asList("Play", "Information", "Remove from favourites"), menu());

        pick("Remove from favourites");
        run(300);
        assertEquals(Arrays.asList("Gold Rush"), names(favourites));
        fruitParty.findViewById(R.id.menuButton).performClick();
        assertTrue(menu().contains("Add to favourites"));
    }

    @Test
    public void aTileWhoseGameIsNotListedKeepsItsPlaceholderThroughALogin() throws Exception {
        LobbyActivity home = openLobby();
        // A tile built by hand and bound to an id that no mock game has, so nothing fills in its
        // name.
        GameTile tile = new GameTile(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(tile);
        tile.bind("game-gone", false, null, 0);
        leaveLobby();
        logInThroughTheSession();
        // After the login the name is still empty, so the tile keeps its placeholder.
        assertEquals("", ((TextView) tile.findViewById(R.id.gameName)).getText().toString());
    }

    @Test
    public void reopenedAloneTheInformationNamesTheGamesFirstCategory() throws Exception {
        // The configuration, which the categories wait for, comes after the menu.
        changeReply("config", response -> response.setBodyDelay(2, TimeUnit.SECONDS));
        // Android brings the screen back by itself, in a new process: nothing has loaded yet.
        final GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class,
                GameInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "game-2", 0)).setup().get();
        // The config reply is delayed by 2 s, so 3 s of run are given, and waitFor then keeps
        // idling for up to 10 s more.
        run(3000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With category 0 in the intent, the line names Slots, the game's first category.
                return texts(screen(info)).contains("Slots · 5x3 · 25 lines");
            }
        });
    }

    private static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        // Names are read from each tile's gameName view in view-tree order, which is the order the
        // list shows them.
        for (GameTile tile : views(list, GameTile.class)) {
            names.add(((TextView) tile.findViewById(R.id.gameName)).getText().toString());
        }
        return names;
    }
}
