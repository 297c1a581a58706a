package com.zaltanor.androidnative.model.api.user;

import unnamed.abz;
import unnamed.acb;

public class RedeemCoupon {
    /**
     * The primitive fields read 0 or false when unassigned, so isValid() stays false unless a true
     * value was set.
     */
    public static class CouponInfo {
        @abz
        @acb(a = "Bonus")
        private int bonus;

        @abz
        @acb(a = "CouponCode")
        private String couponCode;

        @abz
        @acb(a = "FreeSpinPlaythrough")
        private String freeSpinPlaythrough;

        @abz
        @acb(a = "IsDepositPending")
        private boolean isDepositPending;

        @abz
        @acb(a = "IsFreeSpin")
        private boolean isFreeSpin;

        @abz
        @acb(a = "IsFreeSpinsEarningsRestricted")
        private boolean isFreeSpinsEarningsRestricted;

        @abz
        @acb(a = "IsValid")
        private boolean isValid;

        @abz
        @acb(a = "Message")
        private String message;

        @abz
        @acb(a = "Playthrough")
        private int playthrough;

        public int getBonus() {
            return bonus;
        }

        public String getCouponCode() {
            return couponCode;
        }

        /**
         * Unlike playthrough, this is a String, so it must be parsed before any arithmetic.
         */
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

    @abz
    @acb(a = "CouponInfo")
    private CouponInfo couponInfo;

    @abz
    @acb(a = "FreeSpinInfo")
    private String freeSpinInfo;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    /**
     * A plain String, not a structured object; null when absent.
     */
    public String getFreeSpinInfo() {
        return freeSpinInfo;
    }
}
