package com.zaltanor.androidnative.model.api.game;

import unnamed.abz;
import unnamed.acb;

public class Jackpot {

    @abz
    @acb(a = "Amount")
    private double amount;

    @abz
    @acb(a = "IsNetwork")
    private boolean isNetwork;

    /**
     * Has no mapping annotation; JackpotData.getJackpots fills it from the map key.
     */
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
