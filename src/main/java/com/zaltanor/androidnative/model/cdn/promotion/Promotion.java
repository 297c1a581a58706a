/*
 * Holds one promotion as parsed from JSON by Gson: each @Expose field is filled from the key named
 * in its @SerializedName, and the getters return those values unchanged. Two fields are local
 * state only: a cached encoded form of the image URL, and a visited flag that can be set but never
 * cleared.
 */
package com.zaltanor.androidnative.model.cdn.promotion;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promotion {
    @Expose
    @SerializedName("Promotions_categories")
    private int[] promotionsCategories;
    @Expose
    @SerializedName("categories")
    private int[] categories;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("coupon_code")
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

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageName() {
        // Encodes imageUrl on the first call and reuses the result after that; Uri.encode keeps
        // the characters listed in its second argument as they are. A null result leaves the cache
        // empty, so the next call encodes again.
        if (mImageUrl == null) {
            mImageUrl = Uri.encode(imageUrl, "UTF-8");
        }
        return mImageUrl;
    }

    public boolean isVisited() {
        return isVisited;
    }

    /**
     * Starts false and has no way back to false; a promotion stays visited for the life of this
     * object.
     */
    public void setVisited() {
        isVisited = true;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
