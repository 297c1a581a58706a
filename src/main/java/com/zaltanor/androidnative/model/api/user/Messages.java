/*
 * Holds the PlayerMessages list of RtgMessage entries; the getter returns that same list object,
 * or null when the key is missing.
 */
package com.zaltanor.androidnative.model.api.user;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Messages {
    @Expose
    @SerializedName("PlayerMessages")
    private List<RtgMessage> rtgMessages;

    public List<RtgMessage> getPlayerMessages() {
        return rtgMessages;
    }
}
