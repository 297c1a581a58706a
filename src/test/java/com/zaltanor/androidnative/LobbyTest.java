/*
 * Tests run the lobby on the mock data: the order of category rows, the Featured row, the
 * promotion tiles between rows, a lobby restored without the splash, the logged-in tabs, balance
 * and cashier, and the jackpot ticker with its retry after a failed request. The row, tile, games
 * and texts helpers find views by their shown text. Some tests first change the served replies
 * with changeReply or answerWith so the lobby loads the altered data.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.info.PromotionInfoActivity;
import com.zaltanor.androidnative.mvp.promotiontile.PromotionImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import unnamed.CategoryHeaderView;
import unnamed.GameTile;

/** The lobby's tabs on the mock data, logged out and logged in. */
@Config(qualifiers = "h2400dp")
public class LobbyTest extends GameJobsCase {

    @Test
    public void theLobbyListsTheFeaturedGamesTheCategoriesAndTheirPromotions() throws Exception {
        // Gold Rush (game-2), listed in Slots and Progressives, is made a new game.
        changeReply("invoke_menu", "\"IsNewGame\": false,\n     \"EpochMobileReleaseDate\": 1500172800",
                "\"IsNewGame\": true,\n     \"EpochMobileReleaseDate\": 1500172800");
        View list = openLobby().findViewById(R.id.category_list_container);
        List<String> rows = new ArrayList<>();
        for (CategoryHeaderView row : views(list, CategoryHeaderView.class)) {
            rows.add(((TextView) row.findViewById(R.id.category)).getText().toString());
        }
        // Featured (order index 0) comes first with the new games, the newest first, each once.
        assertEquals(Arrays.asList("Featured", "Slots", "Table Games", "Video Poker", "Progressives"), rows);
        // Gold Rush, made new above, appears once in Featured although it is listed in both Slots
        // and Progressives.
        assertEquals(Arrays.asList("game-12", "game-8", "game-3", "game-2", "game-1"), games(row(list, "Featured")));
        assertEquals(View.VISIBLE, tile(row(list, "Featured"), "Mega Jackpot").findViewById(R.id.newGameBadge).getVisibility());
        // Slots lists its six games from game-6 down to game-1.
        assertEquals(Arrays.asList("game-6", "game-5", "game-4", "game-3", "game-2", "game-1"), games(row(list, "Slots")));
        assertEquals(Arrays.asList("game-12", "game-5", "game-2"), games(row(list, "Progressives")));
        // Each row is followed by the tile of its category's promotion.
        List<String> shown = texts(list);
        // A promotion's title sits two texts before the next category's header, so Welcome bonus
        // is the tile after the Featured row, and Slots weekend comes after Slots.
        assertEquals("Welcome bonus", shown.get(shown.indexOf("Slots") - 2));
        assertEquals("Slots weekend", shown.get(shown.indexOf("Table Games") - 2));
        assertEquals("Table cashback", shown.get(shown.indexOf("Video Poker") - 2));

        for (PromotionImageView tile : views(list, PromotionImageView.class)) {
            if (texts(tile).contains("Welcome bonus")) {
                tile.performClick();
            }
        }
        Intent promotion = nextIntent();
        assertEquals(PromotionInfoActivity.class.getName(), promotion.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assertion instead of passing.
        assertEquals(1, promotion.getIntExtra("promotion_id", 0));
    }

    @Test
    public void aLobbyRestoredWithoutTheSplashListsTheCategoriesOnceTheyLoad() throws Exception {
        // Android restores the lobby in a new process: its categories load after it has opened.
        lobby = Robolectric.buildActivity(LobbyActivity.class).setup();
        final View list = lobby.get().findViewById(R.id.category_list_container);
        // The list fills only once the categories arrive, so the test waits for the first header.
        runUntil(() -> !views(list, CategoryHeaderView.class).isEmpty());
        assertEquals(Arrays.asList("game-6", "game-5", "game-4", "game-3", "game-2", "game-1"), games(row(list, "Slots")));
    }

    @Test
    public void aLoggedInPlayerSeesTheBalanceAndFavouritesAndOpensTheCashier() throws Exception {
        openLobby();
        LobbyActivity home = logIn();
        // Logging in adds a Favourites tab beside the Lobby tab.
        assertEquals(Arrays.asList("Lobby", "Favourites"), texts(home.findViewById(R.id.tabs)));
        // The login's favourite games fill the favourites tab.
        View favourites = home.findViewById(R.id.favoriteList);
        // The login's favourites hold one game, so exactly one tile shows.
        assertEquals(1, views(favourites, GameTile.class).size());
        assertTrue(texts(favourites).contains("Gold Rush"));

        TextView balance = home.findViewById(R.id.text_balance);
        assertEquals("$250.75", balance.getText().toString());
        balance.performClick();
        Intent cashier = nextIntent();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("https://cashier.operator.example/cashier", cashier.getStringExtra("EXTRA_URL"));
        // The cashier gets its form as POST bytes, decoded here as UTF-8.
        String form = new String(cashier.getByteArrayExtra("EXTRA_POST_DATA"), "UTF-8");
        // The redirect path is URL-encoded in the form: /lobby/return becomes %2Flobby%2Freturn.
        assertTrue(form, form.contains("SessionID=5001") && form.contains("RedirectURL=%2Flobby%2Freturn"));
    }

    @Test
    public void theJackpotTickerCountsUpFromTheLobbysAmount() throws Exception {
        View list = openLobby().findViewById(R.id.category_list_container);
        final TextView jackpot = tile(row(list, "Progressives"), "Gold Rush").findViewById(R.id.balanceText);
        final double start = amount(jackpot);
        // The upper bound leaves room for the ticker to have counted up a little before the first
        // read.
        assertTrue(jackpot.getText().toString(), start >= 12345.67 && start < 12346);
        // Tiles of games without a jackpot show none.
        assertEquals(View.GONE, tile(row(list, "Slots"), "Star Lines").findViewById(R.id.balanceContainer).getVisibility());
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return amount(jackpot) > start;
            }
        });
    }

    @Test
    public void aFailedJackpotRequestIsSentAgainAtTheNextUpdate() throws Exception {
        // Cuts the update interval from 60 to 1 so a second jackpots request comes within the 2000
        // ms run.
        changeReply("config", "\"update_interval\": 60", "\"update_interval\": 1");
        // The array lets the anonymous dispatcher reach the previous dispatcher, which answerWith
        // only returns after that dispatcher has been built.
        final Dispatcher[] mockFiles = new Dispatcher[1];
        mockFiles[0] = answerWith(new Dispatcher() {
            private boolean failed;

            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The Mock-Path header names the requested reply; only the first jackpots request
                // fails, and every other request goes to the normal mock files.
                if (!failed && "invoke_jackpots".equals(request.getHeader("Mock-Path"))) {
                    failed = true;
                    return new MockResponse().setResponseCode(500);
                }
                return mockFiles[0].dispatch(request);
            }
        });
        View list = openLobby().findViewById(R.id.category_list_container);
        final View jackpot = tile(row(list, "Progressives"), "Gold Rush").findViewById(R.id.balanceContainer);
        // The update interval passes; the jackpots' timer runs on its own.
        run(2000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The container becomes visible once a later jackpots request succeeds.
                return jackpot.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aPlayerLoggedInBeforeTheLobbyFindsTheirFavourites() throws Exception {
        LobbyActivity home = openLobby(true);
        assertTrue(texts(home.findViewById(R.id.favoriteList)).contains("Gold Rush"));
    }

    private static double amount(TextView view) throws Exception {
        // Parses US currency text, for example $12,345.67 to 12345.67, so that amounts compare as
        // numbers.
        return NumberFormat.getCurrencyInstance(Locale.US).parse(view.getText().toString()).doubleValue();
    }
}
