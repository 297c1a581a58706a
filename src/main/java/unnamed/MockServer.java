package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Provides mock data for a device-bound api. */
public class MockServer implements MockService {

    /** A lobby method named in a request body. */
    private static final Pattern METHOD = Pattern.compile("\"method\":\"(\\w+)\"");

    /** Loopback address the server binds to. */
    private static final byte[] LOOPBACK_ADDRESS = {127, 0, 0, 1};

    /** Default log object. */
    private static final Logger LOG = LogUtils.getLogger(MockServer.class);

    /** The server instance used to serve files. */
    private final MockWebServer server;

    /** The asset folder to read files from. */
    private final AssetManager assets;

    /** local mock data folder. */
    private final File mockDirectory;

    /**
     * Creates a mock server instance and starts it once it is created.
     * @param context used to access the assets.
     */
    public MockServer(Context context) {
        this.assets = context.getAssets();
        this.mockDirectory = new File(Environment.getExternalStorageDirectory(),
                                      "ExampleVendor/mock");

        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The value found under "Mock-Path" selects the asset to serve.
                return buildResponse(request.getHeaders().get("Mock-Path"));
            }
        });

        try {
            // A start failure is only logged; the constructor still completes.
            server.start(InetAddress.getByAddress(LOOPBACK_ADDRESS), 0);
        } catch (IOException e) {
            e.printStackTrace();
            LOG.error("Exception starting mock server");
        }
    }

    @Override
    public Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                HttpUrl mockUrl = server.url(url.encodedPath()).newBuilder().encodedQuery(url.encodedQuery()).build();
                List<String> segments = url.pathSegments();
                return chain.proceed(request.newBuilder().url(mockUrl)
                        .header("Mock-Path", mockPath(segments.get(segments.size() - 1), request)).build());
            }
        };
    }

    /**
     * The last path segment, followed by the first lobby method a request body names: for example
     * "invoke_login" for a batch that starts with a login.
     */
    private static String mockPath(String segment, Request request) throws IOException {
        if (request.body() == null) {
            return segment;
        }
        Buffer body = new Buffer();
        request.body().writeTo(body);
        Matcher method = METHOD.matcher(body.readUtf8());
        return method.find() ? segment + "_" + method.group(1).toLowerCase(Locale.US) : segment;
    }

    private MockResponse buildResponse(String uri) {
        // Example: uri "balance" gives mock_balance.json. A null uri gives mock_null.json through
        // string concatenation.
        String filename = "mock_" + uri + ".json";
        try {
            String data = readMockFile(filename);
            if (data != null) {
                return new MockResponse().setResponseCode(200).setBody(data);
            }
        } catch (IOException e) {
            // Any read failure, including a missing asset, falls through to the 404 response
            // below.
            LOG.error("Unable to fetch:" + filename);
        }

        return new MockResponse().setResponseCode(404);
    }

    private String readMockFile(String filename) throws IOException {
        return readAsset(filename);
    }

    private String readAsset(String filename) throws IOException {
        InputStream in = null;
        try {
            in = assets.open(filename);
            return StreamUtils.readAll(in);
        } finally {
            // Closes the stream even when reading throws.
            if (in != null) {
                in.close();
            }
        }
    }
}
