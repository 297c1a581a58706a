/*
 * Keeps Notifier listeners and reports availability and data results to them, while subclasses
 * drive it through setAvailable and notifyListeners. Every callback runs while the listeners lock
 * is held, over an array taken from the set.
 */
package unnamed;

/**
 * Basic implementation of Notifier
 */
public abstract class BaseNotifier implements Notifier
{
    private final WeakSet<Notifier.Listener> listeners = new WeakSet<>();
    /**
     * Starts false, so a listener added before any setAvailable(true) is told it is unavailable.
     */
    private boolean available;

    @Override
	public void addListener(final Notifier.Listener listener)
    {
        synchronized (listeners)
        {
            this.listeners.add(listener);
            listener.onAvailabilityChanged(this, available);
        }
    }

    protected synchronized void notifyListeners(final ApiResult apiResult)
    {
        synchronized (this.listeners)
        {
            for (final Notifier.Listener listener : this.listeners.toArray(new Notifier.Listener[this.listeners.size()]))
                listener.onDataChanged(this, this.available, apiResult);
        }
    }

    /**
     * Going false to false fires nothing, so two setAvailable(false) calls in a row leave
     * listeners uncalled, while true to true notifies every listener again.
     */
    protected synchronized void setAvailable(final boolean available)
    {
        // only report when becoming available or when we were previously available
        if (available || this.available)
        {
            synchronized (this.listeners)
            {
                this.available = available;
                for (final Notifier.Listener listener : this.listeners.toArray(new Notifier.Listener[this.listeners.size()]))
                    listener.onAvailabilityChanged(this, this.available);
            }
        }
    }

    @Override
	public void removeListener(final Notifier.Listener listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.remove(listener);
        }
    }
}
