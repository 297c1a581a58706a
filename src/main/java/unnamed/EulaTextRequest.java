package unnamed;

import com.zaltanor.androidnative.model.api.settings.EulaText;

/**
 * Reads the text of the end user licence agreement.
 */
public class EulaTextRequest extends LobbyRequest<EulaText> {
    public EulaTextRequest(ResultListener<EulaText, ApiResult> listener) {
        super(LobbyMethod.EULA_TEXT, EulaText.class, listener);
    }
}
