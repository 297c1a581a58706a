package unnamed;

import com.zaltanor.androidnative.model.api.user.RegisterResponse;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;

/**
 * Creates an account. The credentials, birth date and affiliate go as arguments of their own,
 * since the details leave them out of their JSON.
 */
public class RegisterRequest extends LobbyRequest<RegisterResponse> {
    public RegisterRequest(ResultListener<RegisterResponse, ApiResult> listener,
                           RegistrationDetails details) {
        super(LobbyMethod.REGISTER, RegisterResponse.class, listener, details, details.getUsername(),
                details.getPassword(), details.getBirthDate(), details.getAffiliateId());
    }
}
