package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;

/**
 * Base class for requests that require application configuration to be loaded.
 *
 * @param <DATA> The data type associated with the request
 */
public abstract class ConfigDependentRequest<DATA> extends WeakObservable<DATA, ApiResult>
{
	private Configuration configuration;
	/**
	 * Stores the loaded configuration before calling onConfigurationLoaded; errors go to every
	 * registered listener.
	 */
	private ConfigListener<Configuration> configListener = new ConfigListener<Configuration>()
	{
		@Override
		public void onError(final ApiResult error)
		{
			notifyError(error);
		}

		@Override
		public void onSuccess(final Configuration data)
		{
			configuration = data;
			onConfigurationLoaded(data);
		}
	};
	/**
	 * Runs only when the first listener is added, so configuration is requested once per round of
	 * listeners.
	 */
	private ActivationListener activationListener = new ActivationListener()
	{
		@Override
		public void onActivated()
		{
			ServiceLocator.getConfigProvider().addListener(configListener);
		}
	};

	protected abstract void onConfigurationLoaded(Configuration configuration);

	protected void addListener(final ResultListener<DATA, ApiResult> listener)
	{
		super.addListener(listener, activationListener);
	}
}
