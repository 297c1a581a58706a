/*
 * Describes one highlighted category by name, color and order_index from JSON; a missing
 * order_index reads as 0, and color is kept as the raw string without parsing.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedCategory {
    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("order_index")
    private int orderIndex;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public int getOrderIndex() {
        return orderIndex;
    }
}
