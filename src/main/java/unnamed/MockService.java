package unnamed;

import okhttp3.Interceptor;

/**
 * The app's own stand-in for its servers, served on this machine.
 */
public interface MockService {
    /**
     * Sends each request of a client to this machine, its header Mock-Path naming the mock reply.
     */
    Interceptor getInterceptor();
}
