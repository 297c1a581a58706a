/*
 * Maps one player message with an id, a read flag, a title and text. The read flag and the text
 * can be changed after parsing through setRead and setText. Because Messages and UserData hand out
 * their lists as is, those changes show through them.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RtgMessage {
    /**
     * Boxed, like Read, so it is null when the reply omits the key; isRead() can likewise return
     * null, so check before unboxing.
     */
    @Expose
    @SerializedName("ID")
    private Integer id;
    @Expose
    @SerializedName("Read")
    private Boolean isRead;

    @Expose
    @SerializedName("Text")
    private String text;

    @Expose
    @SerializedName("Title")
    private String title;

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public Boolean isRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public void setText(String text) {
        this.text = text;
    }
}
