package unnamed;

import com.zaltanor.androidnative.model.api.accountfields.AccountFields;

/**
 * Reads the login and sign-up field rules and their dropdown data.
 */
public class AccountFieldsRequest extends LobbyRequest<AccountFields> {
    public AccountFieldsRequest(ResultListener<AccountFields, ApiResult> listener) {
        super(LobbyMethod.ACCOUNT_FIELDS, AccountFields.class, listener);
    }
}
