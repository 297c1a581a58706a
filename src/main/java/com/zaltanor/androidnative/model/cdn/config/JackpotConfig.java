/*
 * Holds two jackpot intervals, ticker and update, as raw ints read by Gson; no unit conversion
 * happens here, and missing keys give 0.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JackpotConfig {
    @Expose
    @SerializedName("ticker_interval")
    private int tickerInterval;

    @Expose
    @SerializedName("update_interval")
    private int updateInterval;

    public int getTickerInterval() {
        return tickerInterval;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }
}
