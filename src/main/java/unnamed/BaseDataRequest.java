package unnamed;

import com.zaltanor.androidnative.model.api.connection.BaseData;

/**
 * Reads the lobby base data: the configuration URL and the locale. The version goes to the lobby as
 * the one argument.
 */
public class BaseDataRequest extends LobbyRequest<BaseData> {
    public BaseDataRequest(int version, ResultListener<BaseData, ApiResult> listener) {
        super(LobbyMethod.BASE_DATA, BaseData.class, listener, version);
    }
}
