/*
 * Keeps the game filter in a preferences store and mirrors it in an in-memory FilterState. The
 * constructor loads every field from the store. save writes the given state back and derives its
 * applied flag, and reset writes empty values and replaces the cached state. isFilterApplied reads
 * the stored flag each time rather than the cached object.
 */
package unnamed;

import java.util.Set;

public class FilterSettingsImpl extends BaseNotifier implements FilterSettings {
    private final PrefsStore<FilterPref> store = ServiceLocator.getPreferencesService().getFilterCache();
    private FilterState filter;

    public FilterSettingsImpl() {
        if (filter == null) {
            loadFilter();
        }
    }

    private void putInt(FilterPref key, int value) {
        store.put(key, value);
    }

    private void putString(FilterPref key, String value) {
        store.put(key, value);
    }

    private void putStringSet(FilterPref key, Set<String> value) {
        store.put(key, value);
    }

    private void putBoolean(FilterPref key, boolean value) {
        store.put(key, value);
    }

    private boolean getBoolean(FilterPref key) {
        return store.getBoolean(key, false);
    }

    private int getInt(FilterPref key) {
        // -1 is the default and means no volatility limit, the same value that isEmpty and reset
        // use.
        return store.getInt(key, -1);
    }

    /**
     * A filter counts as empty when it has no excluded categories, no lines or reels choice, and
     * volatility -1. For example, lines "20" with everything else unset is not empty.
     */
    private boolean isEmpty(FilterState filter) {
        return (filter.filteredCategories == null || filter.filteredCategories.isEmpty()) &&
                filter.lines == null &&
                filter.reels == null &&
                filter.volatility == -1;
    }

    private String getString(FilterPref key) {
        return store.getString(key, (String) null);
    }

    private Set<String> getStringSet(FilterPref key) {
        return store.getStringSet(key, (Set<String>) null);
    }

    private void loadFilter() {
        this.filter = new FilterState();
        this.filter.filterApplied = isFilterApplied();
        this.filter.volatility = getInt(FilterPref.VOLATILITY);
        this.filter.lines = getString(FilterPref.LINES);
        this.filter.reels = getString(FilterPref.REELS);
        this.filter.filteredCategories = getStringSet(FilterPref.FILTERED_CATEGORIES);

        setAvailable(true);
    }

    @Override
    public void reset() {
        putString(FilterPref.LINES, null);
        putString(FilterPref.REELS, null);
        putInt(FilterPref.VOLATILITY, -1);
        putStringSet(FilterPref.FILTERED_CATEGORIES, null);
        putBoolean(FilterPref.IS_FILTER_APPLIED, false);
        filter = new FilterState();

        setAvailable(true);
    }

    @Override
    public void save(FilterState filter) {
        putString(FilterPref.LINES, filter.lines);
        putString(FilterPref.REELS, filter.reels);
        putInt(FilterPref.VOLATILITY, filter.volatility);
        putStringSet(FilterPref.FILTERED_CATEGORIES, filter.filteredCategories);

        // The applied flag is derived rather than taken from the caller, so saving an all-empty
        // state stores false even if the caller set true.
        filter.filterApplied = !isEmpty(filter);
        putBoolean(FilterPref.IS_FILTER_APPLIED, filter.filterApplied);

        this.filter = filter;
    }

    @Override
    public FilterState getFilter() { return filter; }

    @Override
    public boolean isFilterApplied() {
        return getBoolean(FilterPref.IS_FILTER_APPLIED);
    }
}
