package unnamed;

import java.util.List;

/**
 * Body of the connect call: the names of all lobby methods and the first batch of requests.
 */
public class ConnectRequest {
    private final String[] methods;
    private final List<LobbyRequest> requests;

    public ConnectRequest(String[] methods, List<LobbyRequest> requests) {
        this.methods = methods;
        this.requests = requests;
    }
}
