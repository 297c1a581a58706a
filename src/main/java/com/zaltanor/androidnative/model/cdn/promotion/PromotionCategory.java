/*
 * Holds one promotion category as Gson reads it from the configuration, plus two fields filled in
 * afterwards: the promotions collected through addPromotion and a visited flag.
 */
package com.zaltanor.androidnative.model.cdn.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A group of promotions from the configuration. Its promotions are added after loading, from the
 * ids each promotion lists in Promotions_categories.
 */
public class PromotionCategory {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("date")
    private Date date;
    @Expose
    @SerializedName("terms")
    private String terms;

    /**
     * getPromotions returns this list itself, so callers see and share its contents. It starts
     * empty and grows in the order addPromotion is called, with no check for duplicates.
     */
    private List<Promotion> promotions = new ArrayList<Promotion>();
    /**
     * Starts false; setVisited only ever sets it, and nothing in this class clears it again.
     */
    private boolean isVisited;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public String getTerms() {
        return terms;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void addPromotion(Promotion promotion) {
        promotions.add(promotion);
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited() {
        isVisited = true;
    }
}
