package unnamed;

/**
 * Base class that keeps track of a value and updates listeners when it changes.
 *
 * @param <T> Type of value this notifier holds
 */
public abstract class StatefulNotifier<T> extends BaseNotifier implements ConfigListener<T>
{
	private T value;

	protected T getValue()
	{
		return value;
	}

	protected abstract void onValueChanged(T value);

	/**
	 * Becoming unavailable clears the stored value before listeners are told.
	 */
	@Override
	protected synchronized void setAvailable(final boolean available)
	{
		if (!available)
		{
			value = null;
		}

		super.setAvailable(available);
	}

	/**
	 * Listeners see availability first; onValueChanged runs after them.
	 */
	@Override
	public void onSuccess(final T value)
	{
		this.value = value;
		setAvailable(true);
		onValueChanged(value);
	}

	/**
	 * Reports the error to listeners without changing availability or the stored value.
	 */
	@Override
	public void onError(final ApiResult error)
	{
		super.notifyListeners(error);
	}
}
