/*
 * Root object that Gson fills from a configuration JSON document, mapping each top-level key named
 * in @SerializedName to a typed sub-model in the config, data, pages and promotion packages. It
 * holds no logic and has no setters, so values come only from deserialization by reflection and
 * are then read through the getters. Keys absent from the JSON leave the matching field null, so
 * every getter here can return null.
 */
package com.zaltanor.androidnative.model.cdn;

import com.zaltanor.androidnative.model.api.KeyValue;
import com.zaltanor.androidnative.model.cdn.config.Analytics;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.config.FeaturedCategory;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;
import com.zaltanor.androidnative.model.cdn.config.JackpotConfig;
import com.zaltanor.androidnative.model.cdn.config.UserDefaults;
import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;
import com.zaltanor.androidnative.model.cdn.data.VersionInfo;
import com.zaltanor.androidnative.model.cdn.pages.Pages;
import com.zaltanor.androidnative.model.cdn.promotion.Promotion;
import com.zaltanor.androidnative.model.cdn.promotion.PromotionCategory;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configuration {
    @Expose
    @SerializedName("analytics")
    private Analytics analytics;

    @Expose
    @SerializedName("config")
    private CDNConfig config;

    @Expose
    @SerializedName("external_pages")
    private Pages externalPages;

    @Expose
    @SerializedName("featured_category")
    private FeaturedCategory featuredCategory;

    @Expose
    @SerializedName("game_config")
    private GameConfig gameConfig;

    /**
     * Gender options arrive as a JSON array of KeyValue entries; list order follows the array, and
     * an absent key gives null rather than an empty list.
     */
    @Expose
    @SerializedName("gender")
    private List<KeyValue> gender;

    @Expose
    @SerializedName("jackpot_config")
    private JackpotConfig jackpotConfig;

    @Expose
    @SerializedName("native_pages_texts")
    private NativePagesTexts nativePagesTexts;

    @Expose
    @SerializedName("promotions")
    private List<Promotion> promotions;

    @Expose
    @SerializedName("promotions_categories")
    private List<PromotionCategory> promotionsCategories;

    @Expose
    @SerializedName("user_defaults")
    private UserDefaults userDefaults;

    @Expose
    @SerializedName("version_info")
    private VersionInfo versionInfo;

    public Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Exposes the config key, but the getter name differs from the field name, so a search for the
     * field name will not find its callers.
     */
    public CDNConfig getCDNConfig() {
        return config;
    }

    public Pages getExternalPages() {
        return externalPages;
    }

    public FeaturedCategory getFeaturedCategory() {
        return featuredCategory;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public List<KeyValue> getGender() {
        return gender;
    }

    public JackpotConfig getJackpotConfig() {
        return jackpotConfig;
    }

    public NativePagesTexts getNativePagesTexts() {
        return nativePagesTexts;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public List<PromotionCategory> getPromotionsCategories() {
        return promotionsCategories;
    }

    public UserDefaults getUserDefaults() {
        return userDefaults;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
