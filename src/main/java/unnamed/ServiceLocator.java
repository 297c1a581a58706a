/*
 * Static registry that creates each app-wide service on first request and keeps it for the rest of
 * the process. initialize must run once with the Application before any getter: it stores the
 * single instance, then eagerly builds the error listener, sets up AppContext and runs preference
 * migration. Every getter goes through getInstance, which throws until the instance is stored, and
 * then asks that service's LazyProvider, which builds the object the first time and returns the
 * cached one afterwards.
 */
package unnamed;

import android.app.Application;

import com.zaltanor.androidnative.R;

public class ServiceLocator
{
	/**
	 * Guards reads and writes of instance; both initialize and getInstance hold it.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Null until initialize runs; it is never reset, so a second initialize call fails.
	 */
	private static ServiceLocator instance;
	/**
	 * Read by the create methods that need the Application; set once in the constructor.
	 */
	final Application application;
	/**
	 * Backs getPreferencesService, which PreferencesMigrator calls during initialize, so this
	 * provider is first used while LOCK is still held.
	 */
	private LazyProvider<CacheProvider> preferencesServiceProvider = new LazyProvider<CacheProvider>()
	{
		@Override
		protected CacheProvider create()
		{
			return new CacheManager(application);
		}
	};

	private LazyProvider<SoundSettings> soundSettingsProvider = new LazyProvider<SoundSettings>()
	{
		@Override
		protected SoundSettings create()
		{
			return new SoundSettingsStore();
		}
	};

	private LazyProvider<AccountSession> accountSessionProvider = new LazyProvider<AccountSession>()
	{
		@Override
		protected AccountSession create()
		{
			return new SessionManager();
		}
	};

	private LazyProvider<MessageRepository> messageRepositoryProvider = new LazyProvider<MessageRepository>()
	{
		@Override
		protected MessageRepository create()
		{
			return new MessageManager();
		}
	};
	private LazyProvider<GameCatalog> gameCatalogProvider = new LazyProvider<GameCatalog>()
	{
		@Override
		protected GameCatalog create()
		{
			return new GameRepository();
		}
	};

	private LazyProvider<CategoryLoader> categoryLoaderProvider = new LazyProvider<CategoryLoader>()
	{
		@Override
		protected CategoryLoader create()
		{
			return new GameCategoryManager();
		}
	};

	private LazyProvider<PromotionSource> promotionSourceProvider = new LazyProvider<PromotionSource>()
	{
		@Override
		protected PromotionSource create()
		{
			return new PromotionRepository();
		}
	};
	private LazyProvider<PromotionCategoryListener> promotionCategorySourceProvider = new LazyProvider<PromotionCategoryListener>()
	{
		@Override
		protected PromotionCategoryListener create()
		{
			return new PromotionCategoryRepository();
		}
	};

	private LazyProvider<ValueStore> valueStoreProvider = new LazyProvider<ValueStore>()
	{
		@Override
		protected ValueStore create()
		{
			return new JackpotManager(application);
		}
	};

	private LazyProvider<AccountFieldsProvider> registrationModelProvider = new LazyProvider<AccountFieldsProvider>()
	{
		@Override
		protected AccountFieldsProvider create()
		{
			return new RegistrationFieldValidator();
		}
	};


	/**
	 * When the resource flag is false, create returns null; because get treats null as not yet
	 * created, every later getMockService call evaluates the flag again and keeps returning null.
	 */
	private LazyProvider<MockService> mockServiceProvider = new LazyProvider<MockService>()
	{
		@Override
		protected MockService create()
		{
			// The setting that has the app's mock server answer in place of the operator's servers
			return application.getResources().getBoolean(R.bool.use_mock_server) ? new MockServer(application) : null;
		}
	};

	private LazyProvider<FilterSettings> filterSettingsProvider = new LazyProvider<FilterSettings>()
	{
		@Override
		protected FilterSettings create()
		{
			return new FilterSettingsImpl();
		}
	};

	private LazyProvider<CategoryFilter> categoryFilterProvider = new LazyProvider<CategoryFilter>()
	{
		@Override
		protected CategoryFilter create()
		{
			return new GameCategoryFilter();
		}
	};

	private LazyProvider<SearchHistory> searchHistoryProvider = new LazyProvider<SearchHistory>()
	{
		@Override
		protected SearchHistory create()
		{
			return new SearchHistoryStore();
		}
	};

	private LazyProvider<CouponRedeemer> couponRedeemerProvider = new LazyProvider<CouponRedeemer>()
	{
		@Override
		protected CouponRedeemer create()
		{
			return new CouponRedeemRequester();
		}
	};


	private LazyProvider<NetworkMonitor> networkMonitorProvider = new LazyProvider<NetworkMonitor>()
	{
		@Override
		protected NetworkMonitor create()
		{
			return new ConnectivityReceiver(application);
		}
	};

	/**
	 * Built eagerly by initialize, right after the instance is stored and before AppContext and
	 * migration run.
	 */
	private LazyProvider<ErrorListener> errorListenerProvider = new LazyProvider<ErrorListener>()
	{
		@Override
		protected ErrorListener create()
		{
			return new CrashlyticsManager(application);
		}
	};

	private LazyProvider<LocationSource> locationSourceProvider = new LazyProvider<LocationSource>()
	{
		@Override
		protected LocationSource create()
		{
			return new LocationTracker(application);
		}
	};

	private LazyProvider<BalanceSource> balanceSourceProvider = new LazyProvider<BalanceSource>()
	{
		@Override
		protected BalanceSource create()
		{
			return new BalanceManager();
		}
	};

	private LazyProvider<PageUrlResolver> pageUrlResolverProvider = new LazyProvider<PageUrlResolver>()
	{
		@Override
		protected PageUrlResolver create()
		{
			return new PageUrlBuilder(application);
		}
	};

	/**
	 * ConfigDependentRequest adds its config listener to the object made here when its first
	 * result listener arrives.
	 */
	private LazyProvider<ConfigProvider> configProvider = new LazyProvider<ConfigProvider>()
	{
		@Override
		protected ConfigProvider create()
		{
			return new ConfigManager();
		}
	};

	/**
	 * Migration step 2 calls cancelAll on this downloader, so it is created during initialize when
	 * the stored version is below 2, e.g. stored 1 runs steps 2 and 3.
	 */
	private LazyProvider<Downloader> downloaderProvider = new LazyProvider<Downloader>()
	{
		@Override
		protected Downloader create()
		{
			return new AndroidDownloader(application);
		}
	};

	private LazyProvider<DaoProvider> daoProvider = new LazyProvider<DaoProvider>()
	{
		@Override
		protected DaoProvider create()
		{
			return new DatabaseDaoProvider(application);
		}
	};

	private LazyProvider<MenuProvider> menuProvider = new LazyProvider<MenuProvider>()
	{
		@Override
		protected MenuProvider create()
		{
			return new MenuRepository();
		}
	};

	private LazyProvider<UpdateChecker> updateCheckerProvider = new LazyProvider<UpdateChecker>()
	{
		@Override
		protected UpdateChecker create()
		{
			return new UpdateManager(application);
		}
	};

	private LazyProvider<LobbyConnection> lobbyConnectionProvider = new LazyProvider<LobbyConnection>()
	{
		@Override
		protected LobbyConnection create()
		{
			return new LobbyConnectionImpl();
		}
	};

	private LazyProvider<ResourceCache> resourceCacheProvider = new LazyProvider<ResourceCache>()
	{
		@Override
		protected ResourceCache create()
		{
			return new PrefetchResourceCache(application);
		}
	};

	/**
	 * Private so instances only come from initialize.
	 */
	private ServiceLocator(final Application application)
	{
		this.application = application;
	}

	/**
	 * Throws IllegalStateException rather than returning null before initialize; holding the lock
	 * makes an instance stored by another thread in initialize visible here.
	 */
	private static ServiceLocator getInstance()
	{
		synchronized (LOCK)
		{
			if (instance == null)
				throw new IllegalStateException(ServiceLocator.class.getSimpleName() + " not initialized");
			return instance;
		}
	}

	/**
	 * PreferencesMigrator reads and stores the last migrated version through this.
	 */
	public static CacheProvider getPreferencesService()
	{
		return getInstance().preferencesServiceProvider.get();
	}

	/**
	 * Throws if called twice. The whole sequence holds LOCK, so other threads calling getters wait
	 * until migration finishes, while the steps below can call getters themselves because the same
	 * thread may re-enter the lock.
	 */
	public static void initialize(final Application application)
	{
		synchronized (LOCK)
		{
			if (instance != null)
				throw new IllegalStateException(ServiceLocator.class.getSimpleName() + " already initialized");

			// Stored before the steps below because getErrorListener and the migration both reach
			// services through getInstance.
			instance = new ServiceLocator(application);

			// Initialize default error listener
			getErrorListener();

			// Initialize app context
			AppContext.init(application);

			// Do application migration
			PreferencesMigrator.migrate(application);
		}
	}

	/**
	 * Each getter may construct its service on its first call, so that call pays the creation cost
	 * and runs it on the caller's thread.
	 */
	public static SoundSettings getSoundSettings()
	{
		return getInstance().soundSettingsProvider.get();
	}

	public static AccountSession getAccountSession()
	{
		return getInstance().accountSessionProvider.get();
	}

	public static MessageRepository getMessageRepository()
	{
		return getInstance().messageRepositoryProvider.get();
	}

	public static GameCatalog getGameCatalog()
	{
		return getInstance().gameCatalogProvider.get();
	}

	public static CategoryLoader getCategoryLoader()
	{
		return getInstance().categoryLoaderProvider.get();
	}

	public static PromotionSource getPromotionSource()
	{
		return getInstance().promotionSourceProvider.get();
	}

	public static PromotionCategoryListener getPromotionCategorySource()
	{
		return getInstance().promotionCategorySourceProvider.get();
	}

	public static ValueStore getValueStore()
	{
		return getInstance().valueStoreProvider.get();
	}

	public static AccountFieldsProvider getRegistrationModel()
	{
		return getInstance().registrationModelProvider.get();
	}

	/**
	 * Returns null unless the mock server resource flag is on.
	 */
	public static MockService getMockService()
	{
		return getInstance().mockServiceProvider.get();
	}

	public static FilterSettings getFilterSettings()
	{
		return getInstance().filterSettingsProvider.get();
	}

	public static CategoryFilter getCategoryFilter()
	{
		return getInstance().categoryFilterProvider.get();
	}

	public static SearchHistory getSearchHistory()
	{
		return getInstance().searchHistoryProvider.get();
	}

	public static CouponRedeemer getCouponRedeemer()
	{
		return getInstance().couponRedeemerProvider.get();
	}

	public static NetworkMonitor getNetworkMonitor()
	{
		return getInstance().networkMonitorProvider.get();
	}

	/**
	 * initialize also calls this only to force creation and discards the result.
	 */
	public static ErrorListener getErrorListener()
	{
		return getInstance().errorListenerProvider.get();
	}

	public static LocationSource getLocationSource()
	{
		return getInstance().locationSourceProvider.get();
	}

	public static BalanceSource getBalanceSource()
	{
		return getInstance().balanceSourceProvider.get();
	}

	public static PageUrlResolver getPageUrlResolver()
	{
		return getInstance().pageUrlResolverProvider.get();
	}

	public static ConfigProvider getConfigProvider()
	{
		return getInstance().configProvider.get();
	}

	public static Downloader getDownloader()
	{
		return getInstance().downloaderProvider.get();
	}

	public static DaoProvider getDaoProvider()
	{
		return getInstance().daoProvider.get();
	}

	public static MenuProvider getMenuProvider()
	{
		return getInstance().menuProvider.get();
	}

	public static UpdateChecker getUpdateChecker()
	{
		return getInstance().updateCheckerProvider.get();
	}

	public static LobbyConnection getLobbyConnection()
	{
		return getInstance().lobbyConnectionProvider.get();
	}

	public static ResourceCache getResourceCache()
	{
		return getInstance().resourceCacheProvider.get();
	}

	/**
	 * Lazy intialized objects
	 */
	abstract class LazyProvider<T>
	{
		/**
		 * Null means not created yet, so a create that returns null is never cached.
		 */
		private T value;

		/**
		 * Runs inside the enclosing ServiceLocator, so implementations can read its application
		 * field.
		 */
		protected abstract T create();

		/**
		 * Creates the value on the first call and caches it; while the cached value is non-null,
		 * every later call returns that same object.
		 */
		public T get()
		{
			if (value == null)
				value = create();

			return value;
		}
	}
}
