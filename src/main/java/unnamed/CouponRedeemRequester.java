package unnamed;

import com.zaltanor.androidnative.model.api.user.RedeemCoupon;

/** Implements a service to redeem coupon codes. */
public class CouponRedeemRequester implements CouponRedeemer {
    /**
     * Performs the coupon redemption call through the lobby connection.
     * @param code The coupon code.
     * @param listener The listener to feed the response data.
     */
    @Override
    public void redeem(String code, ConfigListener<RedeemCoupon> listener) {
        // Returns without waiting; the outcome reaches the caller only through listener.
        ServiceLocator.getLobbyConnection().send(new RedeemCouponRequest(code, listener));
    }
}
