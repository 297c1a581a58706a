/*
 * Stores the game filter state and reports whether it is applied.
 */
package unnamed;

public interface FilterSettings extends Notifier {
    boolean isFilterApplied();
    FilterState getFilter();
    void save(FilterState state);
    void reset();
}
