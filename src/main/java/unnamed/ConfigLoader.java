/*
 * Builds an OkHttp client from the current timeouts, adding the mock server's interceptor when one
 * is set, then runs the download on a new thread. Each attempt either parses the body with Gson
 * and posts the configuration to the main looper, or records an ApiResult for the failure and
 * tries again. After the last attempt, the recorded error is posted instead. The listener is thus
 * called once, on the main thread, with either the configuration or an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltanor.androidnative.model.cdn.Configuration;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the CDN configuration off the main thread and reports it on the main looper.
 */
public class ConfigLoader {
    /**
     * A single Gson instance is shared by all loads; Gson may be used from several threads at
     * once.
     */
    private static final Gson jsonParser = new Gson();

    /**
     * Timeouts in milliseconds, as the CDN configuration gives them; 0 means no timeout.
     */
    private static int connectTimeout = 5000;
    private static int socketTimeout = 30_000;

    public static void setConnectTimeout(int connectTimeout) {
        ConfigLoader.connectTimeout = connectTimeout;
    }

    public static void setSocketTimeout(int socketTimeout) {
        ConfigLoader.socketTimeout = socketTimeout;
    }

    /**
     * Tries the download up to attempts times; only the last failure is reported.
     */
    public static void load(final String url, final ConfigListener<Configuration> listener,
                            final int attempts) {
        // The timeouts are read here, once per load, so changing them only affects later calls.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(socketTimeout, TimeUnit.MILLISECONDS);
        // Set when the app's mock server answers in place of the operator's servers
        MockService mockService = ServiceLocator.getMockService();
        if (mockService != null) {
            clientBuilder.addInterceptor(mockService.getInterceptor());
        }
        final OkHttpClient client = clientBuilder.build();
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This result is reported unchanged when attempts is 0 or less, because the loop
                // then never runs.
                ApiResult error = new ApiResult(ApiStatus.MISSING_RESPONSE);
                for (int i = 0; i < attempts; i++) {
                    Request request = new Request.Builder().url(url).build();
                    // try-with-resources closes each response, also on continue and on return.
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            // A non-2xx answer, e.g. 404, is turned into an ApiResult from its
                            // status code, and the loop moves on to the next attempt.
                            error = ApiResult.fromStatusCode(response.code());
                            continue;
                        }
                        final Configuration configuration =
                            jsonParser.fromJson(response.body().string(), Configuration.class);
                        // Gson returns null for an empty body, which counts as missing data rather
                        // than success.
                        if (configuration != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(configuration);
                                }
                            });
                            // Returning ends the retries, so no error is posted after a success.
                            return;
                        }
                        error = new ApiResult(ApiStatus.MISSING_DATA);
                    } catch (JsonParseException e) {
                        error = new ApiResult(ApiStatus.MALFORMED_JSON);
                    } catch (IOException e) {
                        // Network failures and timeouts arrive as IOException.
                        error = new ApiResult(ApiStatus.UNKNOWN_ERROR);
                    }
                }

                // Copied into a final local so that the posted Runnable can capture it.
                final ApiResult result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(result);
                    }
                });
            }
        }).start();
    }
}
