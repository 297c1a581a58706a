package unnamed;

import com.zaltanor.androidnative.model.api.user.UserData;

/**
 * Logs in with a username and password.
 */
public class LoginRequest extends LobbyRequest<UserData> {
    public LoginRequest(ResultListener<UserData, ApiResult> listener, String username, String password) {
        super(LobbyMethod.LOGIN, UserData.class, listener, username, password);
    }
}
