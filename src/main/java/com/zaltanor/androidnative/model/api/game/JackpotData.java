/*
 * Gson reads the jackpots as a map keyed by game unique id, and getJackpots turns it into a list
 * with each key copied into its Jackpot.
 */
package com.zaltanor.androidnative.model.api.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JackpotData {

    @Expose
    @SerializedName("Jackpots")
    private Map<String, Jackpot> jackpots;

    private transient List<Jackpot> processedJackpots;

    public List<Jackpot> getJackpots() {
        // Built on the first call and cached; an absent map yields an empty list, and order
        // follows the map's key iteration.
        if (processedJackpots == null) {
            processedJackpots = new ArrayList<>();
            if (jackpots != null) {
                for (String gameId : jackpots.keySet()) {
                    Jackpot jackpot = jackpots.get(gameId);
                    jackpot.setGameUniqueId(gameId);
                    processedJackpots.add(jackpot);
                }
            }
        }
        return processedJackpots;
    }
}
