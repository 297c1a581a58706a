/*
 * Tests the lobby connection's batching against a mock web server. The first send posts every
 * request to the connect path. The reply's ReturnValues carries the config entry first, then one
 * entry per request in send order. Later sends go to the invoke path with the connection id from
 * that reply. Each Recorder keeps whichever callback its request's listener got, and waitFor polls
 * answered() until every listener has heard back. Each dispatcher routes on the exact request path
 * and answers 404 to any other path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanor.androidnative.AppTestCase;
import com.zaltanor.androidnative.model.api.user.PlayerBalances;
import com.zaltanor.androidnative.model.api.user.UserData;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** Batches sent through the app's LobbyConnectionImpl, answered by the mock web server. */
public class LobbyConnectionTest extends AppTestCase {

    /** Records what reached a request's listener. */
    private static class Recorder<T> implements ConfigListener<T> {
        /**
         * Set only by onSuccess and null until then; answered() treats a non-null value as a
         * success.
         */
        T value;
        ApiResult error;

        @Override
        public void onSuccess(T value) {
            this.value = value;
        }

        @Override
        public void onError(ApiResult error) {
            this.error = error;
        }

        /**
         * Gives waitFor a poll that turns true once either callback has fired; a success that
         * delivered null would never count as answered.
         */
        Callable<Boolean> answered() {
            return () -> value != null || error != null;
        }
    }

    /**
     * Wraps a body as a 200 reply with no content type set.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setResponseCode(200).setBody(body);
    }

    @Test
    public void connectAndInvokeResultsReachEachListener() throws Exception {
        answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are compared whole, query string included, so an invoke with any
                // connection id other than c1 falls through to the 404.
                if (request.getPath().equals("/signalrest/connect")) {
                    // ReturnValues holds one entry more than the batch. Entry 0 holds HasErrors
                    // and ConfigURL. Entry 1 gives the first request (balances) 12.5, and entry 2
                    // gives the second request (login) PID p1, matched by position.
                    return json("{\"ConnectionId\":\"c1\",\"ReturnValues\":[{\"HasErrors\":false,\"ConfigURL\":\"http://cdn.operator.example/config\"},"
                            + "{\"Balances\":{\"Balance\":12.5}},{\"HasErrors\":false,\"PID\":\"p1\"}]}");
                }
                if (request.getPath().equals("/signalrest/invoke?connectionId=c1")) {
                    // The invoke reply is a bare array with one entry per request and no config
                    // entry, so a one-request send gets 7.25 from index 0.
                    return json("[{\"Balances\":{\"Balance\":7.25}}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LobbyConnection lobby = ServiceLocator.getLobbyConnection();

        Recorder<PlayerBalances> balances = new Recorder<>();
        Recorder<UserData> login = new Recorder<>();
        // Both requests go out in one send, so the single connect reply answers both.
        lobby.send(new BalancesRequest(balances), new LoginRequest(login, "user", "secret"));
        // Polls until both listeners are called, since the reply may be delivered on another
        // thread.
        waitFor(() -> balances.answered().call() && login.answered().call());
        assertEquals(12.5, balances.value.getBalances().getBalance(), 0);
        assertEquals("p1", login.value.getPID());
        // The config URL from entry 0 of the connect reply is kept in the connection's data.
        assertEquals("http://cdn.operator.example/config", lobby.getData().getConfigUrl());

        Recorder<PlayerBalances> again = new Recorder<>();
        // The connection from the first send is still held, so this goes to invoke?connectionId=c1
        // rather than connect.
        lobby.send(new BalancesRequest(again));
        waitFor(again.answered());
        assertEquals(7.25, again.value.getBalances().getBalance(), 0);
    }

    @Test
    public void errorRepliesReachOnError() throws Exception {
        answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/signalrest/connect")) {
                    // After the config entry come three replies. Entry 1 has HasErrors true, code
                    // 15 and a message, for the login. Entry 2 carries only an Error text, for the
                    // balances. Entry 3 is a balances shape answering a LoginRequest.
                    return json("{\"ConnectionId\":\"c1\",\"ReturnValues\":[{\"HasErrors\":false,\"ConfigURL\":\"http://cdn.operator.example/config\"},"
                            + "{\"HasErrors\":true,\"ErrorCode\":15,\"Message\":\"Wrong password\"},"
                            + "{\"Error\":\"Unknown method\"},{\"Balances\":{\"Balance\":1}}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LobbyConnection lobby = ServiceLocator.getLobbyConnection();

        Recorder<UserData> login = new Recorder<>();
        Recorder<PlayerBalances> failed = new Recorder<>();
        Recorder<UserData> unexpected = new Recorder<>();
        lobby.send(new LoginRequest(login, "user", "bad"), new BalancesRequest(failed), new LoginRequest(unexpected, "u", "p"));
        // Failed requests count as answered too, since errors arrive through onError.
        waitFor(() -> login.answered().call() && failed.answered().call() && unexpected.answered().call());
        assertNull(login.value);
        assertEquals("Wrong password", login.error.getResponse().getMessage());
        // The error code is compared as a Long; assertEquals with an int 15 would box it to an
        // Integer and fail.
        assertEquals(Long.valueOf(15), login.error.getResponse().getErrorCode());
        assertNull(failed.value);
        assertEquals("Unknown method", failed.error.getResponse().getMessage());
        // An ApiResponse reply without its HasErrors flag is not taken as a success.
        assertEquals(ApiStatus.UNEXPECTED_RESPONSE, unexpected.error.getStatus());

        // A 404 on invoke fails the batch and drops the connection, so the next send connects anew.
        Recorder<PlayerBalances> lost = new Recorder<>();
        // The connection from the first send is reused, and its invoke path has no route here, so
        // this send gets 404.
        lobby.send(new BalancesRequest(lost));
        waitFor(lost.answered());
        assertEquals(ApiStatus.NOT_FOUND, lost.error.getStatus());
        Recorder<PlayerBalances> reconnected = new Recorder<>();
        lobby.send(new BalancesRequest(reconnected));
        waitFor(reconnected.answered());
        assertTrue(mockWebServer().takeRequest().getPath().endsWith("connect"));
    }
}
