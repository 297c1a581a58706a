package com.zaltanor.androidnative.model.api.user;

import unnamed.acb;

public class PlayerBalances {
    @acb(a = "Balances")
    private Balances balances;

    public Balances getBalances() {
        return balances;
    }
}
