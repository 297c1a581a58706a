/*
 * Loads the remote configuration once the lobby connection supplies its URL, then hands the result
 * to listeners. Listeners that arrive before a URL is known are held in a weak set. When the
 * connection becomes available, each held listener is registered with an activation callback that
 * loads from that URL. After a load, new listeners are answered at once. A load counts as success
 * only when the CDN, game and version sections are all present. The loader timeouts are then set
 * from the CDN section before subscribers are notified.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;

import org.apache.logging.log4j.Logger;

public class ConfigManager extends DataRequest<Configuration> implements Notifier.Listener, ConfigProvider, ConfigListener<Configuration>
{
    private static final Logger logger = LogUtils.getLogger(ConfigManager.class);

    private final WeakSet<ConfigListener<Configuration>> listeners;
    private final LobbyConnection lobbyConnection;
    private String configUrl;
    private Configuration configuration;

    public ConfigManager()
    {
        lobbyConnection = ServiceLocator.getLobbyConnection();
        listeners = new WeakSet<ConfigListener<Configuration>>();
        // Registering here lets onAvailabilityChanged and onDataChanged receive the connection's
        // state changes.
        lobbyConnection.addListener(this);
    }

    /**
     * Logs the missing section and reports MISSING_DATA to subscribers, returning false so the
     * caller stops.
     */
    private boolean checkPresent(Object object, String name) {
        boolean result = true;
        if (object == null) {
            logger.error(name + " is missing");
            notifyError(new ApiResult(ApiStatus.MISSING_DATA));
            result = false;
        }
        
        return result;
    }

    @Override
    public GameConfig getGameConfig()
    {
        // Null until the first onSuccess, even when that configuration later failed the section
        // checks.
        return configuration == null ? null : configuration.getGameConfig();
    }

    @Override
    public void onAvailabilityChanged(Notifier notifier, boolean available)
    {
        if (available) {
            // The URL is kept for later addListener calls and copied into a final local for the
            // activation callbacks.
            final String url = configUrl = lobbyConnection.getData().getConfigUrl();
            synchronized (listeners) {
                if (!listeners.isEmpty()) {
                    for (final ConfigListener<Configuration> listener : listeners) {
                        addListener(listener, new WeakObservable.ActivationListener() {
                            @Override
                            public void onActivated() {
                                // This object is handed to the loader as the receiver of the
                                // result.
                                ConfigLoader.load(url, ConfigManager.this,3);
                            }
                        });
                    }
                }
            }
        } else {
            // With the URL cleared, listeners that arrive while unavailable are held until the
            // next availability.
            configUrl = null;
        }
    }

    @Override
    public void onDataChanged(Notifier notifier, boolean hasData, ApiResult result)
    {
        if (!hasData) {
            logger.error("Configuration not loaded");
            notifyError(result);
        }
    }

    @Override
    public void addListener(ConfigListener<Configuration> listener) {
        // A stored configuration is passed straight to the listener, without the activation step.
        if (configuration != null) {
            listener.onSuccess(configuration);
        } else {
            if (configUrl == null) {
                synchronized (listeners) {
                    listeners.add(listener);
                }
            } else {
                // Copied, as configUrl may be cleared before activation.
                final String url = configUrl;
                addListener(listener, new WeakObservable.ActivationListener() {
                    @Override
                    public void onActivated() {
                        ConfigLoader.load(url, ConfigManager.this, 3);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(Configuration config)
    {
        // Stored before the checks, so getGameConfig and addListener see it even when a section is
        // missing.
        this.configuration = config;
        CDNConfig cdnConfig = config.getCDNConfig();

        // The checks short-circuit, so only the first missing section is reported. For example,
        // with the CDN section present and the game section missing, this logs "GameConfig is
        // missing" and sends one MISSING_DATA error. VersionInfo is then not checked, the timeouts
        // are not set and no success is sent.
        if (this.checkPresent(cdnConfig, "CDNConfig") &&
            this.checkPresent(config.getGameConfig(), "GameConfig") &&
            this.checkPresent(config.getVersionInfo(), "VersionInfo")) {

            ConfigLoader.setConnectTimeout(cdnConfig.getRequestConnectTimeout());
            ConfigLoader.setSocketTimeout(cdnConfig.getRequestSocketTimeout());
            
            notifySuccess(config);
        }
    }

    @Override
    public void onError(ApiResult result)
    {
        logger.error("Configuration not loaded");
        notifyError(result);
    }
}
