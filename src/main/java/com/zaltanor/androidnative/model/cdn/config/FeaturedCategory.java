package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * Color and name may be null; orderIndex reads as 0 when unset.
 */
public class FeaturedCategory {
    @abz
    @acb(a = "color")
    private String color;

    @abz
    @acb(a = "name")
    private String name;

    @abz
    @acb(a = "order_index")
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
