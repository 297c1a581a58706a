/*
 * Maps a coupon-redemption reply. A CouponInfo object carries the bonus, the playthrough, a
 * validity flag, a message and free-spin flags, and a FreeSpinInfo string sits beside it at the
 * top level. The flags are primitive booleans, so any absent key reads as false, and Bonus and
 * Playthrough default to 0. Missing strings stay null.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemCoupon {
    /**
     * Static nested, so it can be built on its own; its getters return fields as parsed, with no
     * derived values.
     */
    public static class CouponInfo {
        @Expose
        @SerializedName("Bonus")
        private int bonus;

        @Expose
        @SerializedName("CouponCode")
        private String couponCode;

        /**
         * A String, unlike the int Playthrough, so its value is passed through as text and never
         * parsed here.
         */
        @Expose
        @SerializedName("FreeSpinPlaythrough")
        private String freeSpinPlaythrough;

        /**
         * The field keeps an is prefix; the JSON key is bound only by SerializedName, so renaming
         * the field does not change the mapping.
         */
        @Expose
        @SerializedName("IsDepositPending")
        private boolean isDepositPending;

        @Expose
        @SerializedName("IsFreeSpin")
        private boolean isFreeSpin;

        @Expose
        @SerializedName("IsFreeSpinsEarningsRestricted")
        private boolean isFreeSpinsEarningsRestricted;

        /**
         * With false as its default, a reply that omits IsValid reads as an invalid coupon.
         */
        @Expose
        @SerializedName("IsValid")
        private boolean isValid;

        @Expose
        @SerializedName("Message")
        private String message;

        @Expose
        @SerializedName("Playthrough")
        private int playthrough;

        public int getBonus() {
            return bonus;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getFreeSpinPlaythrough() {
            return freeSpinPlaythrough;
        }

        public String getMessage() {
            return message;
        }

        public int getPlaythrough() {
            return playthrough;
        }

        public boolean isDepositPending() {
            return isDepositPending;
        }

        public boolean isFreeSpin() {
            return isFreeSpin;
        }

        public boolean isFreeSpinsEarningsRestricted() {
            return isFreeSpinsEarningsRestricted;
        }

        public boolean isValid() {
            return isValid;
        }
    }

    @Expose
    @SerializedName("CouponInfo")
    private CouponInfo couponInfo;

    /**
     * A plain string at the top level, kept apart from CouponInfo's own free-spin fields.
     */
    @Expose
    @SerializedName("FreeSpinInfo")
    private String freeSpinInfo;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public String getFreeSpinInfo() {
        return freeSpinInfo;
    }
}
