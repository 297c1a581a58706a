package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;

public interface ConfigProvider
{
    public enum ScreenType
    {
        REGULAR,
        WIDE
    }

    /**
     * Returns the current {@link GameConfig}.
     *
     * @return the current {@link GameConfig}
     */
    GameConfig getGameConfig();

    /**
     * In ConfigManager, a listener is called at once when configuration is already loaded.
     */
    void addListener(ConfigListener<Configuration> listener);
}
