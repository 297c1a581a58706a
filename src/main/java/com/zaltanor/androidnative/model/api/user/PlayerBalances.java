/*
 * Wraps the Balances object under the Balances key; reach the amount through
 * getBalances().getBalance(), checking each step for null.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.SerializedName;

public class PlayerBalances {
    @SerializedName("Balances")
    private Balances balances;

    public Balances getBalances() {
        return balances;
    }
}
