/*
 * Holds one jackpot amount and its network flag; the owning game's unique id is not in the JSON
 * object and is filled in from the map key by JackpotData.
 */
package com.zaltanor.androidnative.model.api.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Jackpot {

    @Expose
    @SerializedName("Amount")
    private double amount;

    @Expose
    @SerializedName("IsNetwork")
    private boolean isNetwork;

    private transient String gameUniqueId;

    public double getAmount() {
        return amount;
    }

    public String getGameUniqueId() {
        return gameUniqueId;
    }

    public boolean isNetwork() {
        return isNetwork;
    }

    public void setGameUniqueId(String gameUniqueId) {
        this.gameUniqueId = gameUniqueId;
    }
}
