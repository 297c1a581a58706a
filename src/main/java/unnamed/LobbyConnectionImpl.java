/*
 * Sends batches of lobby requests over HTTP through Retrofit, with results called back on the main
 * thread. While no connection id is held, a send goes to the connect endpoint with a base-data
 * request placed first. Any send made while that connect is in flight is queued and replayed by
 * flushPending once connect succeeds or fails. Once an id is held, sends go to the invoke
 * endpoint. Each response is a JSON array matched to the batch by index, and each element goes
 * through dispatchResult. A NOT_FOUND from invoke calls disconnect, which clears the id so the
 * next send connects again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArraySet;

import com.google.gson.Gson;
import com.zaltanor.androidnative.model.api.connection.BaseData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LobbyConnectionImpl extends StatefulNotifier<BaseData>
    implements LobbyConnection, ConfigListener<BaseData> {

    private static final Logger LOG = LogUtils.getLogger(LobbyConnectionImpl.class);
    /**
     * Built once, in the declaration order of LobbyMethod, and sent with every connect request.
     */
    private static final String[] METHOD_NAMES = buildMethodNames();
    /**
     * Both timeouts are read once, when the constructor builds the OkHttp client.
     */
    private static int connectTimeoutMillis = 5000;
    private static int readTimeoutMillis = 30_000;

    /**
     * Null until a connect response supplies "ConnectionId", and set back to null by disconnect;
     * send checks it to choose between connect and invoke.
     */
    private String connectionId;
    private final LobbyService service;
    private final Gson jsonParser = new Gson();

    /**
     * True from sendConnect until flushPending runs; send reads it under the pendingRequests lock.
     */
    private boolean connecting = false;
    /**
     * Each entry keeps one send call's arguments as a unit, so queued calls are replayed as the
     * same batches, in arrival order.
     */
    private final List<LobbyRequest[]> pendingRequests = new ArrayList<>();
    private final Set<ConnectionListener> connectionListeners = new ArraySet<>();

    public LobbyConnectionImpl() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        // Set when the app's mock server answers in place of the operator's servers
        MockService mockService = ServiceLocator.getMockService();
        if (mockService != null) {
            clientBuilder.addInterceptor(mockService.getInterceptor());
        }
        OkHttpClient httpClient = clientBuilder.build();

        Retrofit.Builder serviceBuilder = new Retrofit.Builder()
            .baseUrl("https://lobby.operator.example:2072/signalrest/")
            .client(httpClient)
            // Results reach the requests on the main thread, as Retrofit does by itself on a device.
            .callbackExecutor(new Executor() {
                private final Handler mainHandler = new Handler(Looper.getMainLooper());

                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            })
            .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = serviceBuilder.build();
        service = retrofit.create(LobbyService.class);
        // LobbyRequest gets this same Gson instance through a static setter, so the last
        // connection built sets it for all requests.
        LobbyRequest.setJsonParser(jsonParser);
    }

    /*
     * Reports an error to calling delegate when the response object contains one or passes
     * the provided data along.
     */
    private void dispatchResult(LobbyRequest request, JSONObject json) {
        ApiResult result;
        // An "Error" member wins over everything else, and the request then never reaches
        // onResult; an unreadable error string is reported as MALFORMED_JSON.
        if (json.has("Error")) {
            try {
                ApiResult errorObject = ApiResult.fromMessage(json.getString("Error"));
                request.onError(errorObject);
            } catch (JSONException jex) {
                result = new ApiResult(ApiStatus.MALFORMED_JSON);
                request.onError(result);
            }
            return;
        }

        // Requests that don't expect the ApiResponse wrapper get the raw element, with no
        // hasErrors check.
        if (!request.expectsApiResponse()) {
            request.onResult(json);
            return;
        }

        // Boolean, not boolean: when the element has no such field, hasErrors is null and the
        // request fails with UNEXPECTED_RESPONSE.
        ApiResponse response = jsonParser.fromJson(json.toString(), ApiResponse.class);
        Boolean hasErrors = response.hasErrors();
        if (hasErrors == null) {
            result = new ApiResult(ApiStatus.UNEXPECTED_RESPONSE);
            request.onError(result);
        } else if (hasErrors) {
            request.onError(new ApiResult(response));
        } else {
            request.onResult(json);
        }
    }

    private static <T> void subscribe(Call<T> call, int timeout, final ConfigListener<T> callback) {
        // An HTTP error status becomes an ApiResult through fromStatusCode, and a transport
        // failure becomes UNKNOWN_ERROR, so the callback always gets exactly one of onSuccess or
        // onError.
        call.enqueue(new TimeoutCallback<T>(call, timeout) {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    LOG.debug(response.message());
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(ApiResult.fromStatusCode(response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                LOG.error(t);
                callback.onError(new ApiResult(ApiStatus.UNKNOWN_ERROR));
            }
        });
    }

    private void failAll(List<LobbyRequest> requests) {
        failBatch(requests, new ApiResult(ApiStatus.UNEXPECTED_RESPONSE));
    }

    /*
     * Sends the initial connection negotiation request which also
     * adds user-initiated requests to the outgoing batch.
     */
    private synchronized void sendConnect(final List<LobbyRequest> requests, int timeout) {
        // Index 0 of the batch is the base-data request, so ReturnValues[0] belongs to it and
        // caller request k gets ReturnValues[k + 1]; failures also reach it.
        requests.add(0, new BaseDataRequest(1, this));
        Call<ResponseBody> call = service.connect(new ConnectRequest(METHOD_NAMES, requests));
        // Set while holding the object lock that send also takes, so a send that runs after this
        // queues its batch rather than starting a second connect.
        connecting = true;

        subscribe(call, timeout, new ConfigListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    JSONObject json = new JSONObject(response.string());
                    connectionId = json.getString("ConnectionId");
                    JSONArray results = json.getJSONArray("ReturnValues");
                    dispatchResults(requests, results);
                } catch (JSONException | IOException e) {
                    failAll(requests);
                } finally {
                    // In finally so queued batches are replayed even when the response cannot be
                    // parsed.
                    flushPending();
                }
            }

            @Override
            public void onError(ApiResult error) {
                failBatch(requests, error);
                // The id is still null here, so the first replayed batch starts a new connect and
                // the remaining batches are queued again behind it.
                flushPending();
            }
        });
    }

    private void failBatch(List<LobbyRequest> requests, ApiResult error) {
        for (LobbyRequest request : requests) {
            request.onError(error);
        }
    }

    private void dispatchResults(List<LobbyRequest> requests, JSONArray results) throws JSONException {
        // Loops over the requests, not the results: a shorter result array throws JSONException,
        // so the caller fails the whole batch, and extra results are ignored.
        for (int i = 0; i < requests.size(); i++) {
            JSONObject json = results.getJSONObject(i);
            dispatchResult(requests.get(i), json);
        }
    }

    /*
     * Sends requests to the lobby hub.
     */
    private void sendInvoke(final List<LobbyRequest> requests, int timeout) {
        // With an id held, an empty send sends nothing; with no id, even an empty send connects,
        // because sendConnect adds the base-data request.
        if (requests.isEmpty()) {
            return;
        }

        final Call<ResponseBody> call = service.invoke(connectionId, requests);

        subscribe(call, timeout, new ConfigListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    JSONArray results = new JSONArray(response.string());
                    dispatchResults(requests, results);
                } catch (JSONException | IOException e) {
                    failAll(requests);
                }
            }

            @Override public void onError(ApiResult error) {
                // NOT_FOUND means the server no longer knows the connection id, so the connection
                // is dropped and its listeners told before the batch is failed.
                if (error.hasStatus() && error.getStatus() == ApiStatus.NOT_FOUND) {
                    disconnect();
                }

                failBatch(requests, error);
            }
        });
    }

    // Synchronized like send(), so both take the object lock before the pending list's.
    private synchronized void flushPending() {
        synchronized (pendingRequests) {
            // Cleared under the same lock that send checks, so no batch can be queued after the
            // list is drained.
            connecting = false;
            if (pendingRequests.isEmpty()) {
                return;
            }

            // Copied and cleared before replaying, because a replayed send can queue batches into
            // this list again. For example, after a failed connect the first batch reconnects and
            // the others go back into the list.
            LobbyRequest[][] batches = pendingRequests.toArray(
                new LobbyRequest[pendingRequests.size()][]);
            pendingRequests.clear();

            for (LobbyRequest[] batch : batches) {
                send(batch);
            }
        }
    }

    private static String[] buildMethodNames() {
        LobbyMethod[] methods = LobbyMethod.values();
        String[] result = new String[methods.length];
        for (int i = 0; i < methods.length; i++) {
            result[i] = methods[i].toString();
        }
        return result;
    }

    @Override
    public void addListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.add(listener);
        }
    }

    @SuppressWarnings("unused")
    protected void onData(BaseData value) {
        // No action
    }

    @Override
    public synchronized void send(LobbyRequest... requests) {
        /* While the connection is being negotiated,
         * queue up calls until it completes.
         */
        synchronized (pendingRequests) {
            if (connecting) {
                pendingRequests.add(requests);
                return;
            }
        }

        // The batch uses the largest timeout among its requests, and at least 1: timeouts 5 and 20
        // give 20, and an empty batch gives 1.
        int timeout = 1;
        List<LobbyRequest> requestList = new ArrayList<>(requests.length);
        for (LobbyRequest r : requests) {
            requestList.add(r);
            timeout = Math.max(timeout, r.getTimeout());
        }

        if (connectionId == null) {
            sendConnect(requestList, timeout);
        } else {
            sendInvoke(requestList, timeout);
        }
    }

    @Override
    public BaseData getData() {
        return getValue();
    }

    /**
     * Removes a connection update listener.
     * @param listener - the interface which consumes the data.
     */
    @Override
    public void removeListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }

    /**
     * Each new base-data value is forwarded to the onData hook, which does nothing here.
     */
    @Override
    protected void onValueChanged(BaseData value) {
        onData(value);
    }

    @Override
    public void disconnect() {
        // The id is cleared before listeners run, so a send made from onDisconnected starts a new
        // connect. Listeners are copied to an array so one can remove itself while they are being
        // notified.
        connectionId = null;
        synchronized (connectionListeners) {
            ConnectionListener[] listeners = connectionListeners.toArray(
                new ConnectionListener[connectionListeners.size()]);
            for (ConnectionListener l : listeners) {
                l.onDisconnected();
            }
        }
    }
}
