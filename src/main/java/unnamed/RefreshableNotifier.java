package unnamed;

/**
 * Notifier that can be refreshed on demand.
 */
public interface RefreshableNotifier extends Notifier
{
	/**
	 * Requests a reload on demand; no result is returned here.
	 */
	void refresh();
}
