package unnamed;

import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;

/**
 * Reads the account summary of the logged in player.
 */
public class PlayerAccountInfoRequest extends LobbyRequest<PlayerAccountInfo> {
    public PlayerAccountInfoRequest(ResultListener<PlayerAccountInfo, ApiResult> listener) {
        super(LobbyMethod.PLAYER_ACCOUNT_INFO, PlayerAccountInfo.class, listener);
    }
}
