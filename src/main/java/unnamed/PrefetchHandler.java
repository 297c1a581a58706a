/*
 * Turns prefetch commands into Messages carrying Bundles. onMessage unpacks each Message by its
 * what code and calls the matching PrefetchService method. Callers use the send methods; the
 * service method runs only when the message reaches onMessage. The service is held weakly, so
 * messages that arrive after it is gone are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.zaltanor.androidnative.manager.cache.PrefetchService;
import com.zaltanor.androidnative.model.api.game.GameResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrefetchHandler extends MessageHandlerBase
{
    private static final int CONFIGURE = 1;
    private static final int PREFETCH_GAMES = 2;
    private static final int PREFETCH_NEXT = 3;
    private static final int PREFETCH_RESOURCES = 4;
    private static final int ON_RESOURCE_DOWNLOADED = 5;

    private static final String GAME_RESOURCES = "gameResources";
    private static final String GAME_UIDS = "gameUids";
    private static final String URL = "url";
    private static final String RECENT_GAME_AGE = "recentGameAge";
    private static final String MAX_DEVICE_PERCENTAGE = "maxDevicePercentage";
    private static final String MAX_FOLDER_SIZE = "maxFolderSize";
    private static final String DEFAULT_GAME_SIZE = "defaultGameSize";

    /**
     * A weak reference keeps queued messages from holding the service in memory.
     */
    private final WeakReference<PrefetchService> serviceRef;

    public PrefetchHandler(PrefetchService service)
    {
        super("PrefetchHandler");
        this.serviceRef = new WeakReference<PrefetchService>(service);
    }

    @Override
    public void onMessage(Message msg) {
        PrefetchService service = serviceRef.get();
        // Once the service has been collected, every message is dropped silently, including
        // unknown codes.
        if (service != null) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case ON_RESOURCE_DOWNLOADED:
                    // Bundle.getString gives null if the URL key is absent.
                    service.onResourceDownloaded(data.getString(URL));
                    break;

                case PREFETCH_GAMES:
                    service.prioritizeGames(data.getStringArrayList(GAME_UIDS));
                    break;

                case PREFETCH_RESOURCES:
                    service.prefetchResources(data.getStringArrayList(GAME_RESOURCES));
                    break;

                case PREFETCH_NEXT:
                    service.prefetchNextGame();
                    break;

                case CONFIGURE:
                    // The keys must match those written by sendPrefetchConfig; a missing long or
                    // int key reads as 0.
                    service.configure(data.getLong(DEFAULT_GAME_SIZE), data.getLong(MAX_FOLDER_SIZE),
                            data.getLong(MAX_DEVICE_PERCENTAGE), data.getInt(RECENT_GAME_AGE));
                    break;

                default:
                    // Only codes outside the five constants reach here, and only while the service
                    // is alive.
                    throw new IllegalArgumentException("Unexpected message: " + msg.what);
            }
        }
    }

    public void sendResourceDownloaded(String url) {
        Bundle data = new Bundle();
        data.putString(URL, url);

        Message msg = obtainMessage(ON_RESOURCE_DOWNLOADED);
        msg.setData(data);

        sendMessage(msg);
    }

    public void sendPrefetchNext() {
        sendEmptyMessage(PREFETCH_NEXT);
    }

    public void sendPrefetchGames(List<String> gameUids) {
        Bundle data = new Bundle();
        // Bundle stores string lists only as ArrayList, hence the conversion.
        data.putStringArrayList(GAME_UIDS, ListUtils.toArrayList(gameUids));

        Message msg = obtainMessage(PREFETCH_GAMES);
        msg.setData(data);

        sendMessage(msg);
    }

    public void sendGameResources(List<GameResources.GameResource> gameResources) {
        // Only each resource's URI is sent, and an empty input still posts a message with an empty
        // list.
        ArrayList<String> resources = new ArrayList<String>();
        for (GameResources.GameResource resource : gameResources) {
            resources.add(resource.getUri());
        }
        
        Bundle data = new Bundle();
        data.putStringArrayList(GAME_RESOURCES, resources);

        Message msg = obtainMessage(PREFETCH_RESOURCES);
        msg.setData(data);

        sendMessage(msg);
    }

    public void sendPrefetchConfig(long defaultGameSize, long maxFolderSize,
                                   long maxDevicePercentage, int maxGameAge)
    {
        Bundle data = new Bundle();
        data.putLong(DEFAULT_GAME_SIZE, defaultGameSize);
        data.putLong(MAX_FOLDER_SIZE, maxFolderSize);
        data.putLong(MAX_DEVICE_PERCENTAGE, maxDevicePercentage);
        data.putInt(RECENT_GAME_AGE, maxGameAge);

        Message msg = obtainMessage(CONFIGURE);
        msg.setData(data);

        sendMessage(msg);
    }
}
