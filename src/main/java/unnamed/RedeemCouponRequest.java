/*
 * Sends a coupon code as the only argument of the lobby's REDEEM_COUPON method and parses the
 * reply as RedeemCoupon.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.RedeemCoupon;

/**
 * Redeems a coupon code.
 */
public class RedeemCouponRequest extends LobbyRequest<RedeemCoupon> {
    public RedeemCouponRequest(String code, ResultListener<RedeemCoupon, ApiResult> listener) {
        super(LobbyMethod.REDEEM_COUPON, RedeemCoupon.class, listener, code);
    }
}
