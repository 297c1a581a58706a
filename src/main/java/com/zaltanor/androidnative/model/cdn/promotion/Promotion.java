package com.zaltanor.androidnative.model.cdn.promotion;

import android.net.Uri;

import unnamed.abz;
import unnamed.acb;

public class Promotion {
    @abz
    @acb(a = "Promotions_categories")
    private int[] promotionsCategories;
    @abz
    @acb(a = "categories")
    private int[] categories;
    @abz
    @acb(a = "id")
    private int id;
    @abz
    @acb(a = "name")
    private String name;
    @abz
    @acb(a = "subtitle")
    private String subtitle;
    @abz
    @acb(a = "date")
    private String date;
    @abz
    @acb(a = "image_url")
    private String imageUrl;
    @abz
    @acb(a = "text")
    private String text;
    @abz
    @acb(a = "coupon_code")
    private String couponCode;

    private String mImageUrl;
    private boolean isVisited;

    public int[] getPromotionCategoryIds() {
        return promotionsCategories;
    }

    public int[] getCategoryIds() {
        return categories;
    }

    public String getText() {
        return text;
    }

    public int getPromotionId() {
        return id;
    }

    public String getPromotionName() {
        return name;
    }

    public String getPromotionSubtitle() {
        return subtitle;
    }

    public String getPromotionDate() {
        return date;
    }

    /**
     * The encoded name is computed once and reused. If imageUrl is null, the result stays null and
     * encoding runs again on each call.
     */
    public String getImageName() {
        if (mImageUrl == null) {
            mImageUrl = Uri.encode(imageUrl, "UTF-8");
        }
        return mImageUrl;
    }

    public boolean isVisited() {
        return isVisited;
    }

    /**
     * The flag can only be set, never cleared, for the life of this object.
     */
    public void setVisited() {
        isVisited = true;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
