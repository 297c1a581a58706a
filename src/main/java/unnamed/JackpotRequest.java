package unnamed;

import com.zaltanor.androidnative.model.api.game.JackpotData;

/**
 * Reads the jackpot amounts, for a logged in player or a guest.
 */
public class JackpotRequest extends LobbyRequest<JackpotData> {
    public JackpotRequest(boolean loggedIn, ResultListener<JackpotData, ApiResult> listener) {
        super(LobbyMethod.JACKPOTS, JackpotData.class, listener, loggedIn);
    }
}
