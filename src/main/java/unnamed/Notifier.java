package unnamed;

/**
 * This interface defines how a component has a list of listener that will be notified
 * when component data changes.
 */
public interface Notifier
{
	void addListener(Listener listener);

	void removeListener(Notifier.Listener listener);

	interface Listener
	{
		/**
		 * notifier is the one that raised the event; BaseNotifier passes itself.
		 */
		void onDataChanged(Notifier notifier, boolean available, ApiResult apiResult);

		void onAvailabilityChanged(Notifier notifier, boolean available);
	}
}
