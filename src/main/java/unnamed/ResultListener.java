package unnamed;

/**
 * Basic listener used for components that return a value and report an error
 * if the request fails.
 */
public interface ResultListener<DATA, ERROR>
{
	/**
	 * WeakObservable calls exactly one of these once, then drops the listener.
	 */
	void onSuccess(DATA data);

	void onError(ERROR error);
}
