package com.zaltanor.androidnative.model.api.user;

import unnamed.abz;
import unnamed.acb;

public class Balances {
    @abz
    @acb(a = "Balance")
    private Double balance;

    /**
     * A boxed Double, so null means no balance was supplied, which differs from 0.0; unboxing a
     * null throws NullPointerException.
     */
    public Double getBalance() {
        return balance;
    }
}
