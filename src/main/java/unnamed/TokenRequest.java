package unnamed;

import com.zaltanor.androidnative.model.api.game.Token;

/**
 * Reads the token a game is opened with.
 */
public class TokenRequest extends LobbyRequest<Token> {
    public TokenRequest(Integer sessionId, String pid, ResultListener<Token, ApiResult> listener) {
        super(LobbyMethod.TOKEN, Token.class, listener, sessionId, pid);
    }
}
