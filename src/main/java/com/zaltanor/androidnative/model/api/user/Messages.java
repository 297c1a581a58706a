package com.zaltanor.androidnative.model.api.user;

import java.util.List;

import unnamed.abz;
import unnamed.acb;

public class Messages {
    @abz
    @acb(a = "PlayerMessages")
    private List<RtgMessage> rtgMessages;

    /**
     * Returns the stored list itself rather than a copy, or null when absent.
     */
    public List<RtgMessage> getPlayerMessages() {
        return rtgMessages;
    }
}
