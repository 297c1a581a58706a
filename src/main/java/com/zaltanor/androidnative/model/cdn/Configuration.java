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

import unnamed.abz;
import unnamed.acb;

/**
 * Root of the CDN configuration. This class never assigns its fields and has no setters, so each
 * getter returns null until something outside fills the field. The getters return the lists
 * themselves, not copies, so a change made by one caller is seen by every other caller.
 */
public class Configuration {
    @abz
    @acb(a = "analytics")
    private Analytics analytics;

    @abz
    @acb(a = "config")
    private CDNConfig config;

    @abz
    @acb(a = "external_pages")
    private Pages externalPages;

    @abz
    @acb(a = "featured_category")
    private FeaturedCategory featuredCategory;

    @abz
    @acb(a = "game_config")
    private GameConfig gameConfig;

    @abz
    @acb(a = "gender")
    private List<KeyValue> gender;

    @abz
    @acb(a = "jackpot_config")
    private JackpotConfig jackpotConfig;

    @abz
    @acb(a = "native_pages_texts")
    private NativePagesTexts nativePagesTexts;

    @abz
    @acb(a = "promotions")
    private List<Promotion> promotions;

    @abz
    @acb(a = "promotions_categories")
    private List<PromotionCategory> promotionsCategories;

    @abz
    @acb(a = "user_defaults")
    private UserDefaults userDefaults;

    @abz
    @acb(a = "version_info")
    private VersionInfo versionInfo;

    public Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Returns the field held under "config"; the getter name does not match the field name.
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

    /**
     * May be null, so check before iterating.
     */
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
