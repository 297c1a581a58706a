/*
 * Holds a single amount from the Balance key; being a boxed Double, it stays null when the key is
 * missing.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balances {
    @Expose
    @SerializedName("Balance")
    private Double balance;

    public Double getBalance() {
        return balance;
    }
}
