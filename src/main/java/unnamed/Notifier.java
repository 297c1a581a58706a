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
		 * viewModel is the notifier that raised the event; BaseNotifier passes itself.
		 */
		void onDataChanged(Notifier viewModel, boolean available, ApiResult apiResult);

		void onAvailabilityChanged(Notifier viewModel, boolean available);
	}
}
