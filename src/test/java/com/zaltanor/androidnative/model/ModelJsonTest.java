/*
 * Feeds hand-written JSON strings to a plain Gson and checks the getters of the lobby reply models
 * and the CDN configuration models. The keys show the naming styles the models must map. Lobby
 * replies use capitalised keys such as HasErrors and PID, while the configuration parts use
 * snake_case keys such as game_path. Nested objects, lists and maps are read into their own model
 * types.
 */
package com.zaltanor.androidnative.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zaltanor.androidnative.model.api.accountfields.AccountFields;
import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.game.Jackpot;
import com.zaltanor.androidnative.model.api.game.JackpotData;
import com.zaltanor.androidnative.model.api.user.UserData;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;
import com.zaltanor.androidnative.model.cdn.pages.Pages;

import org.junit.Test;

/** Lobby replies and CDN configuration parts read into the models by their JSON keys. */
public class ModelJsonTest {

    /**
     * A Gson with no custom adapters or naming policy, so any mapping from JSON keys to fields
     * that the test checks comes from the model classes themselves.
     */
    private final Gson gson = new Gson();

    @Test
    public void readsLobbyReplies() {
        BaseData base = gson.fromJson("{\"HasErrors\":false,\"ConfigURL\":\"http://cdn/config.json\","
                + "\"LocaleInfo\":{\"LanguageCultureName\":\"en-US\"}}", BaseData.class);
        assertFalse(base.hasErrors());
        assertEquals("http://cdn/config.json", base.getConfigUrl());
        assertEquals("en-US", base.getLocaleInfo().getLanguageCultureName());

        UserData user = gson.fromJson("{\"HasErrors\":false,\"PID\":\"p1\",\"SessionID\":7,"
                + "\"Balances\":{\"Balance\":12.5},\"FavoriteGames\":[\"g1\",\"g2\"]}", UserData.class);
        assertEquals("p1", user.getPID());
        // SessionID is read as an Integer, so the number 7 is compared with Integer.valueOf(7)
        // rather than a primitive int.
        assertEquals(Integer.valueOf(7), user.getSessionID());
        assertEquals(12.5, user.getBalances().getBalance(), 0);
        assertEquals(2, user.getFavoriteGames().size());

        // Jackpots arrives as an object keyed by game id, yet getJackpots returns a list: entry g1
        // becomes the first Jackpot, and its key is what getGameUniqueId returns.
        JackpotData jackpots = gson.fromJson(
                "{\"Jackpots\":{\"g1\":{\"Amount\":1000.5,\"IsNetwork\":true}}}", JackpotData.class);
        Jackpot jackpot = jackpots.getJackpots().get(0);
        assertEquals("g1", jackpot.getGameUniqueId());
        assertEquals(1000.5, jackpot.getAmount(), 0);
        assertTrue(jackpot.isNetwork());

        // PlayerRestrictions uses camelCase keys such as minAge, unlike the capitalised keys
        // around it, so this one reply mixes two conventions.
        AccountFields fields = gson.fromJson("{\"LoginFields\":[{\"Field\":\"Login\",\"Required\":true,"
                + "\"MinLength\":4}],\"DropdownData\":{\"State_US\":[{\"Key\":\"NY\",\"Value\":\"New York\"}]},"
                + "\"PlayerRestrictions\":{\"appliesToSignup\":true,\"minAge\":18}}", AccountFields.class);
        assertEquals("Login", fields.getLoginFields().get(0).getField());
        assertEquals(Integer.valueOf(4), fields.getLoginFields().get(0).getMinLength());
        assertEquals("New York", fields.getDropdownData().getStateUS().get(0).getValue());
        assertEquals(Integer.valueOf(18), fields.getPlayerRestrictions().getMinAge());
    }

    @Test
    public void readsConfigurationParts() {
        GameConfig games = gson.fromJson("{\"game_path\":\"http://games/\",\"return_url\":\"http://back\","
                + "\"fun_play\":true,\"cache\":{\"max_folder_size\":4096}}", GameConfig.class);
        assertEquals("http://games/", games.getGamePath());
        assertEquals("http://back", games.getReturnUrl());
        assertTrue(games.isFunPlayEnabled());
        // max_folder_size is given as 4096 and read back multiplied by 1024 twice: 4096 * 1024 *
        // 1024 = 4294967296, which does not fit in an int, hence the 4096L.
        assertEquals(4096L * 1024 * 1024, games.getCache().getMaxFolderSize());

        Pages pages = gson.fromJson("{\"about_us\":{\"url\":\"http://about\",\"external\":false,"
                + "\"url_params_map\":{\"language\":\"lang\"}}}", Pages.class);
        assertEquals("http://about", pages.getAboutUsPage().getUrl());
        assertEquals("lang", pages.getAboutUsPage().getUrlParams().getLanguage());
    }
}
