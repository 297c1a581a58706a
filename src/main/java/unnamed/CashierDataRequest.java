package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;

/**
 * Reads the deposit or payout cashier data of the logged in player.
 */
public class CashierDataRequest extends LobbyRequest<CashierData> {
    public enum Type {
        DEPOSIT,
        PAYOUT
    }

    public CashierDataRequest(Type type, ResultListener<CashierData, ApiResult> listener) {
        super(LobbyMethod.CASHIER_DATA, CashierData.class, listener, type);
    }
}
