/*
 * Builds and edits a filter-settings list from two asynchronous sources. Categories come from
 * CategoryLoader, requested in the constructor, and the stored FilterState comes from
 * FilterSettings once it reports being available. bindView shows the items only once settings is
 * non-null. The items list has a fixed layout: index 0 is volatility, 1 is the lines spinner, 2 is
 * the reels spinner, and 3 onward hold one row per category. applySettingsToItems and saveSettings
 * convert between FilterState and these string values by position.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.logging.log4j.Logger;

import unnamed.Settings.ItemType;
import unnamed.Settings.SettingsListView;
import unnamed.Settings.SettingsView;

public class SettingsPresenter extends DismissablePresenter<SettingsListView> implements  Notifier.Listener,
                                                                                         ConfigListener<List<Category>>, SettingsView {
    private static final Logger LOG = LogUtils.getLogger(SettingsPresenter.class);
    private final CategoryLoader categoryLoader = ServiceLocator.getCategoryLoader();
    private final GameCatalog lineReelOptionsSource = ServiceLocator.getGameCatalog();
    private final FilterSettings filterSettings = ServiceLocator.getFilterSettings();
    private final List<Settings.Item> items = new ArrayList<>();
    /**
     * Maps each category row back to its category id. Item does not override equals or hashCode,
     * so lookups work only with the same item objects placed into items.
     */
    private final HashMap<Settings.Item, Integer> categoryIds = new HashMap<>();
    /**
     * Null until FilterSettings reports being available; until then bindView shows nothing.
     */
    private FilterState settings;

    /**
     * Requests the category list; the result arrives through onSuccess or onError
     */
    public SettingsPresenter() {
        categoryLoader.loadCategories(this);
    }

    private List<Settings.Item> buildItems(List<Category> categories) {
        items.clear();
        Settings.VolatilityItem volatilityItem = new Settings.VolatilityItem(ItemType.VOLATILITY);
        // max is the last valid index into the volatility list, so the slider moves over indices,
        // not values. For example, 5 volatilities give max 4.
        volatilityItem.max = lineReelOptionsSource.getVolatilities().size() - 1;
        items.add(volatilityItem);
        items.add(new Settings.SpinnerItem<>(ItemType.SPINNER, "lines", getLineOptions()));
        items.add(new Settings.SpinnerItem<>(ItemType.SPINNER, "reels", getReelOptions()));
        // Categories are added in the order they were loaded, starting at index 3.
        for(Category c : categories) {
            Settings.Item item = new Settings.Item(ItemType.CATEGORY, c.getName());
            categoryIds.put(item, c.getId());
            items.add(item);
        }
        return items;
    }

    /**
     * The view is first set to loading in onAttach, and the loading flag is cleared here once
     * settings is known.
     */
    private void bindView(SettingsListView view) {
        if (settings != null) {
            if (items.isEmpty()) {
                view.showLoading();
            }
            view.setLoading(false);
            applySettingsToItems();
            view.showItems(items);
        }
    }

    private void applySettingsToItems() {
        // Categories not loaded yet: nothing to fill in
        if (items.isEmpty()) {
            return;
        }
        // The stored value is a volatility, and the item holds its index in getVolatilities. With
        // [1,2,3] and a stored 3 the item gets "2", while -1 becomes null. A stored value missing
        // from the list gets indexOf's "-1", which the adapter shows as switched off.
        items.get(0).value = settings.volatility == -1 ? null : String.valueOf(lineReelOptionsSource.getVolatilities().indexOf(settings.volatility));
        items.get(1).value = settings.lines;
        items.get(2).value = settings.reels;
        for (int i = 3; i < items.size(); i++) {
            Settings.Item item = items.get(i);
            // A category is on when its id is not in filteredCategories, with ids compared as
            // strings: id 7 with the set {"7"} gives "false". Without a set, every category is on.
            if (settings.filteredCategories != null) {
                item.value = String.valueOf(!settings.filteredCategories.contains(String
                        .valueOf(categoryIds.get(item))));
            } else {
                item.value = String.valueOf(true);
            }
        }
    }

    private List<String> getReelOptions() {
        return new ArrayList<>(lineReelOptionsSource.getReelRowSizes());
    }

    private List<String> getLineOptions() {
        List<String> strings = new ArrayList<>();
        for (Integer i : lineReelOptionsSource.getLineCounts()) {
            strings.add(String.valueOf(i));
        }
        return strings;
    }

    @Override public void onAvailabilityChanged(Notifier notifier, boolean isAvailable) {
        // Only FilterSettings becoming available matters here; other notifiers and the unavailable
        // case are ignored.
        if (notifier == filterSettings && isAvailable) {
            // Read the stored filter
            settings = filterSettings.getFilter();

            SettingsListView view = getView();
            if (view != null) {
                bindView(view);
            }
        }
    }

    @Override
    public void onDataChanged(Notifier notifier, boolean available, ApiResult result) {
        LogUtils.logError(LOG, result);
    }

    @Override
    public void onError(ApiResult result) {
        LogUtils.logError(LOG, result);
        SettingsListView view = getView();
        if (view != null) {
            view.setLoading(false);
            view.showLoading();
            view.showResult(result);
        }
    }

    @Override protected void onAttach(SettingsListView view) {
        // The listener is registered only while a view is attached, so filter changes reach
        // bindView only then.
        view.setLoading(true);
        filterSettings.addListener(this);
    }

    @Override protected void onDetach(SettingsListView view) {
        filterSettings.removeListener(this);
    }

    @Override
    public void onSuccess(List<Category> categories) {
        buildItems(categories);
        SettingsListView view = getView();
        if (view != null) {
            bindView(view);
        }
    }

    /**
     * Save the edited filter and close the view
     */
    @Override
    public void saveSettings() {
        // Categories not loaded yet: nothing was shown or edited, so the stored filter stays
        if (!items.isEmpty()) {
            FilterState settings = new FilterState();
            String value = items.get(0).value;
            // Reverses applySettingsToItems: "2" with volatilities [1,2,3] gives 3, and null gives
            // -1. An index outside the list throws IndexOutOfBoundsException.
            settings.volatility = value == null ? -1 : lineReelOptionsSource.getVolatilities().get(Integer.parseInt(value));
            settings.lines = items.get(1).value;
            settings.reels = items.get(2).value;
            settings.filterApplied = true;
            settings.filteredCategories = new HashSet<>();
            // Every category row whose value does not parse as true is added to filteredCategories
            // by its id text, including rows whose value is null.
            for (int i = 3; i < items.size(); i++) {
                Settings.Item item = items.get(i);
                if (!Boolean.parseBoolean(item.value)) {
                    settings.filteredCategories.add(String.valueOf(categoryIds.get(item)));
                }
            }
            filterSettings.save(settings);
        }

        // Close the settings view
        SettingsListView view = getView();
        if (view != null) {
            view.close();
        }
    }

    @Override
    public void resetSettings() {
        // The items list is not touched here; it changes only when the stored filter is read again
        // through onAvailabilityChanged.
        filterSettings.reset();
    }

    @Override
    public void selectAll() {
        selectCategories(true);
    }

    @Override
    public void selectNone() {
        selectCategories(false);
    }

    /**
     * Indices from 3 onward are category rows; only their values change and the list is redrawn.
     */
    private void selectCategories(boolean on) {
        for (int i = 3; i < items.size(); i++) {
            items.get(i).value = String.valueOf(on);
        }
        SettingsListView view = getView();
        if (view != null) {
            view.showItems(items);
        }
    }
}
