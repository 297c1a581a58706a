package unnamed;

/**
 * A view whose loading indicator follows the data source its presenter tracks.
 */
public interface TrackedView extends LoadingView {
}
