package unnamed;

import com.zaltanor.androidnative.model.api.user.PlayerBalances;

/**
 * Reads the balances of the logged in player.
 */
public class BalancesRequest extends LobbyRequest<PlayerBalances> {
    public BalancesRequest(ResultListener<PlayerBalances, ApiResult> listener) {
        super(LobbyMethod.BALANCES, PlayerBalances.class, listener);
    }
}
