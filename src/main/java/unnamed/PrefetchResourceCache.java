/*
 * Client side of the prefetch service. It binds to the service at construction and starts
 * prefetching once both a connection and a game configuration with cache settings exist, then
 * prioritises the preloaded games. applyCacheConfig is called from the connection callback and
 * from onSuccess, so whichever arrives second starts the work, and a reconnect applies the
 * settings again. Resource lookups go to the service over the binder and return null while
 * disconnected or on a remote error. Game access marks are written to the store on a background
 * thread.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltanor.androidnative.manager.cache.PrefetchService;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;

import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * A resource cache which prefetches and caches game resources
 */
public class PrefetchResourceCache implements ConfigListener<Configuration>, ResourceCache
{
    public static final Logger logger = LogUtils.getLogger(PrefetchResourceCache.class);

    private final ConfigProvider configProvider;
    private final CachedGameStore gameStore;
    private GameConfig gameConfig;
    private Context context;
    private IPrefetchService service;
    /**
     * Both callbacks lock this object, so the service field cannot change during a remote call
     * made under the same lock.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            synchronized (PrefetchResourceCache.this) {
                service = IPrefetchService.PrefetchServiceStub.asInterface(iBinder);
                logger.debug("PrefetchService connected");
                // Applies settings from an already-loaded configuration; if none has arrived yet,
                // onSuccess applies them later.
                applyCacheConfig();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (PrefetchResourceCache.this) {
                logger.debug("PrefetchService disconnected");
                service = null;
            }
        }
    };

    public PrefetchResourceCache(Context context)
    {
        this.configProvider = ServiceLocator.getConfigProvider();
        this.gameStore = ServiceLocator.getDaoProvider().getCachedGameStore();
        this.context = context;

        bindPrefetchService();
    }

    private void applyCacheConfig() {
        // Does nothing until a game configuration with a cache section and a connected service are
        // both present.
        if (gameConfig != null) {
            GameConfig.Cache cache = gameConfig.getCache();
            if (cache != null) {
                synchronized (this) {
                    if (service != null) {
                        try {
                            service.startPrefetching(cache.getDefaultGameSize(),
                                    cache.getMaxFolderSize(),
                                    cache.getMaxDevicePercentage(),
                                    cache.getRecentGameAge());

                            // prioritize preloaded games
                            List<String> gameUids = gameConfig.getPreloadedGames();
                            // The preloaded list is optional; when it is null, prefetching starts
                            // without priorities.
                            if (gameUids != null) {
                                service.prefetchGames(gameUids);
                            }
                        } catch (RemoteException e) {
                            logger.error("Unable to start prefetching", e);
                        }
                    }
                }
            }
        }
    }

    private void bindPrefetchService() {
        Intent serviceIntent = new Intent(context, PrefetchService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; BIND_IMPORTANT raises its
        // priority toward the client's.
        context.bindService(serviceIntent, connection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE);
    }

    @Override
    public CachedResource getResource(String url) {
        CachedResource cachedResource = null;
        synchronized (this) {
            if (service != null) {
                try {
                    // The caller blocks for the binder round trip while holding the lock.
                    cachedResource = service.getCachedResource(url);
                } catch (RemoteException e) {
                    logger.error("Error while getting cached resource", e);
                }
            }
        }
        return cachedResource;
    }

    @Override
    public void listenForConfig() {
        // Registration is separate from construction. A configuration provider that already holds
        // a configuration may call onSuccess at once.
        configProvider.addListener(this);
    }

    @Override
    public void onError(ApiResult result) {
        LogUtils.logError(logger, result);
    }

    @Override
    public void onSuccess(Configuration config) {
        gameConfig = config.getGameConfig();
        applyCacheConfig();
    }

    @Override
    public void markAccessed(final String gameUid) {
        // Each call starts a new thread, so the database write stays off the caller's thread.
        // Locking gameStore makes these writes run one at a time, but their order across threads
        // is not fixed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (gameStore) {
                    gameStore.markAccessed(gameUid);
                }
            }
        }).start();
    }
}
