package unnamed;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The lobby endpoint: connect opens a connection, invoke sends a batch on an open one.
 */
public interface LobbyService {
    @POST("connect")
    Call<ResponseBody> connect(@Body ConnectRequest request);

    @POST("invoke")
    Call<ResponseBody> invoke(@Query("connectionId") String connectionId, @Body List<LobbyRequest> requests);
}
