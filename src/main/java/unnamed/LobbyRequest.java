package unnamed;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One call of a lobby method. The method and its arguments are the JSON sent to the lobby; the
 * model class and the listener are transient and stay out of it.
 *
 * @param <T> Type the result is parsed into
 */
public abstract class LobbyRequest<T> {
    /**
     * Seconds a batch holding this request may take before its call is cancelled.
     */
    private static final int TIMEOUT = 30;

    private static Gson jsonParser;

    private final LobbyMethod method;
    private final Object[] arguments;
    private final transient Class<T> model;
    private final transient ResultListener<T, ApiResult> listener;

    protected LobbyRequest(LobbyMethod method, Class<T> model, ResultListener<T, ApiResult> listener,
                           Object... arguments) {
        this.method = method;
        this.arguments = arguments;
        this.model = model;
        this.listener = listener;
    }

    /**
     * Sets the parser every request reads its result with.
     */
    public static void setJsonParser(Gson parser) {
        jsonParser = parser;
    }

    /**
     * True when the result carries the ApiResponse fields, so its HasErrors flag is checked first.
     */
    public boolean expectsApiResponse() {
        return ApiResponse.class.isAssignableFrom(model);
    }

    public int getTimeout() {
        return TIMEOUT;
    }

    public void onResult(JSONObject json) {
        listener.onSuccess(jsonParser.fromJson(json.toString(), model));
    }

    public void onError(ApiResult error) {
        listener.onError(error);
    }
}
