package unnamed;

import com.zaltanor.androidnative.model.api.user.RedeemCoupon;

/**
 * This interface defines a method for redeeming coupon codes.
 */

public interface CouponRedeemer {
    /**
     * The listener receives either onSuccess with the RedeemCoupon or onError.
     */
    void redeem(String code, ConfigListener<RedeemCoupon> listener);
}
