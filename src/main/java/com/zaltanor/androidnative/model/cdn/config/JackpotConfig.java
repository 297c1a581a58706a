package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * Both intervals are plain ints returned as stored, with no unit conversion or range check.
 */
public class JackpotConfig {
    @abz
    @acb(a = "ticker_interval")
    private int tickerInterval;

    @abz
    @acb(a = "update_interval")
    private int updateInterval;

    public int getTickerInterval() {
        return tickerInterval;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }
}
