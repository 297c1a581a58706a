/*
 * Holds one row of the SEARCH_DATA table: a suggestion of a given type with a title, a timestamp,
 * optional string and integer ids, and an optional color.
 */
package com.zaltanor.androidnative.model.dao;

import java.util.Date;

public class SearchData {

    /**
     * These are the values stored in type; a new SearchData has type 0, which matches neither of
     * them, until setType is called.
     */
    public static final int GAME_SUGGESTION = 1;
    public static final int CATEGORY_SUGGESTION = 2;

    private Long id;
    private int type;
    private String title;
    /**
     * Must be set before insert, because SearchDataDao calls getTime on it and the column is NOT
     * NULL.
     */
    private Date timestamp;
    private String stringId;
    /**
     * integerId and color are boxed so that a NULL column can be held as null; type is a primitive
     * int because its column is NOT NULL.
     */
    private Integer integerId;
    private Integer color;

    public SearchData() {
    }

    public SearchData(Long id) {
        this.id = id;
    }

    public SearchData(Long id, int type, String title, Date timestamp, String stringId, Integer integerId, Integer color) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.timestamp = timestamp;
        this.stringId = stringId;
        this.integerId = integerId;
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public Long getId() {
        return id;
    }

    public Integer getIntegerId() {
        return integerId;
    }

    public String getStringId() {
        return stringId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntegerId(Integer integerId) {
        this.integerId = integerId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
