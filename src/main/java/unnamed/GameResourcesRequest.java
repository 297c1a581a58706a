package unnamed;

import com.zaltanor.androidnative.model.api.game.GameResources;

/**
 * Reads the list of resource files of a game.
 */
public class GameResourcesRequest extends LobbyRequest<GameResources> {
    public GameResourcesRequest(String moduleName, int gameId, int machId,
                                ResultListener<GameResources, ApiResult> listener) {
        super(LobbyMethod.GAME_RESOURCES, GameResources.class, listener, moduleName, gameId, machId);
    }
}
