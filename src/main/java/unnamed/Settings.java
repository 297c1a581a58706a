package unnamed;

import java.util.List;

public interface Settings {
    /**
     * The ordinals double as CategoryAdapter view types. Reordering changes those numbers.
     */
    enum ItemType {
        SWITCH,
        VOLATILITY,
        SPINNER,
        CATEGORY
    }

    interface SettingsView extends ClosablePresenter<SettingsListView> {
        void saveSettings();

        void resetSettings();

        /**
         * Switch every category on; kept only when the settings are saved
         */
        void selectAll();

        /**
         * Switch every category off; kept only when the settings are saved
         */
        void selectNone();
    }

    interface SettingsListView extends ClosableView, ResultView {

        /**
         * Show full list of available settings options
         * @param items - settings items to display
         */
        void showItems(List<Item> items);

        void showLoading();
    }

    // Set of class for adapter of Recycler view
    class Item {
        public ItemType type;
        public String title;
        /**
         * Text form of the setting: "true" or "false" for toggles, a number for volatility, an
         * option for spinners. Null means no preference.
         */
        public String value;

        Item(ItemType type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    class SpinnerItem<T> extends Item {
        public List<T> options;

        SpinnerItem(ItemType type, String title, List<T> options) {
            super(type, title);
            this.options = options;
        }
    }

    class VolatilityItem extends Item {
        /**
         * Highest volatility index, one less than the number of volatilities.
         */
        public int max;

        VolatilityItem(ItemType type) {
            super(type, "volatility");
        }
    }
}
