/*
 * Keeps result listeners through weak references and hands each one a single success or error.
 * Adding the first listener to an empty list fires the activation callback. notifySuccess and
 * notifyError call every still-reachable listener from a snapshot array, then clear the list so
 * the next addition activates again. All list access holds the list's own lock.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class WeakObservable<DATA, ERROR>
{
	private final List<WeakReference<ResultListener<DATA, ERROR>>> listeners = new ArrayList<>();

	private boolean containsListener(final ResultListener<DATA, ERROR> listener)
	{
		// Walks from the end so removing a cleared reference does not shift entries still to be
		// checked; listeners match by identity.
		for (int i = listeners.size() - 1; i >= 0; --i)
		{
			final WeakReference<ResultListener<DATA, ERROR>> ref = listeners.get(i);
			final ResultListener<DATA, ERROR> eventListener = ref.get();
			if (eventListener == null)
				listeners.remove(ref);
			else if (eventListener == listener)
				return true;
		}

		return false;
	}

	protected void addListener(final ResultListener<DATA, ERROR> listener,
							   final ActivationListener activationListener)
	{
		synchronized (listeners)
		{
			if (!containsListener(listener))
			{
				listeners.add(new WeakReference<>(listener));
				// A size of 1 means the list was empty before this add, once containsListener has
				// pruned every cleared reference.
				if (listeners.size() == 1)
					activationListener.onActivated();
			}
		}
	}

	protected void notifySuccess(final DATA data)
	{
		synchronized (listeners)
		{
			// Iterate over a snapshot of the listeners
			for (WeakReference<ResultListener<DATA, ERROR>> ref : listeners.toArray(new WeakReference[0]))
			{
				final ResultListener<DATA, ERROR> listener = ref.get();
				if (listener != null)
					listener.onSuccess(data);
			}

			listeners.clear();
		}
	}

	protected void notifyError(final ERROR apiResult)
	{
		synchronized (listeners)
		{
			// Iterate over a snapshot of the listeners
			for (WeakReference<ResultListener<DATA, ERROR>> ref : listeners.toArray(new WeakReference[0]))
			{
				final ResultListener<DATA, ERROR> listener = ref.get();
				if (listener != null)
					listener.onError(apiResult);
			}

			listeners.clear();
		}
	}

	public interface ActivationListener
	{
		void onActivated();
	}
}
