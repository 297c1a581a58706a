/*
 * Sets up crash reporting through the Fabric Crashlytics kit and logs device diagnostics at debug
 * level. The constructor registers for configuration and logs device info and the location, using
 * the cached fix or the first update. It then creates the reporter unless a stored flag says
 * otherwise. Each loaded configuration with crash-reporting settings saves its enabled flag for
 * the next start. If enabled and no reporter exists, one is created; if disabled, the reference is
 * dropped.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.Analytics;
import com.zaltanor.androidnative.model.cdn.config.AnalyticsConfig;

import io.fabric.sdk.android.Fabric;

import org.apache.logging.log4j.Logger;

public class CrashlyticsManager implements ConfigListener<Configuration>, ErrorListener{

	private static final Logger logger = LogUtils.getLogger(CrashlyticsManager.class);
	
	private final Context context;
	private ConfigProvider configProvider;
	private final PrefsStore<CrashlyticsPref> settings;
	private LocationSource locationSource;
	private Fabric crashlytics;
	
	/**
	 * One-shot listener: it logs the first update, then unregisters itself and clears both fields,
	 * so later updates are not logged.
	 */
	private LocationSource.LocationUpdateListener locationListener = new LocationSource.LocationUpdateListener() {
		@Override
		public void onLocationUpdate(DeviceLocation location) {
			logLocation(location);
			locationSource.removeUpdateListener(this);
			locationSource = null;
			locationListener = null;
		}
	};

	public CrashlyticsManager(Context context){
		this.context = context;
		configProvider = ServiceLocator.getConfigProvider();
		settings = ServiceLocator.getPreferencesService().getAnalyticsCache();
		configProvider.addListener(this);
		
		// Collect Device Data
        final ContentEntry info = DeviceInfoCollector.collect(context);
        logDeviceInfo(info);
		
		// Get Cached Device Location
        locationSource = ServiceLocator.getLocationSource();
        // A cached location is logged at once.
        if(locationSource.getLocation() == null){
        	// No cached location yet, wait for the next update
        	locationSource.addUpdateListener(locationListener);
        } else {
        	logLocation(locationSource.getLocation());
        }
        
        // Defaults to enabled when no configuration flag has ever been stored; afterwards the last
        // saved flag decides. A loaded configuration may have created the reporter already.
        if(crashlytics == null && settings.getBoolean(CrashlyticsPref.CRASHLYTICS_ENABLED, true)){
        	crashlytics = createCrashlytics(context);
        }
	}

	private static Fabric createCrashlytics(Context context) {
		// Fabric.with initialises Fabric with the Crashlytics kit for this context and returns the
		// Fabric instance.
		return Fabric.with(context, new Crashlytics());
	}

	private void logDeviceInfo(ContentEntry info) {
        logger.debug("CELLULAR CARRIER NAME: " + info.carrierName);
        logger.debug("DEVICE IP ADDRESS: " + info.ipAddress);
        logger.debug("ORIENTATION: " + info.screenOrientation);
        logger.debug("ANDROID SDK VERSION: " + info.sdkVersion);
        logger.debug("ANDROID API LEVEL: " + info.apiLevel);
        logger.debug("DEVICE ANDROID VERSION: " + info.androidVersion);
        logger.debug("CURRENT DATETIME: " + info.dateTime);
        logger.debug("SCREEN SIZE: " + info.screenSize);
	}
	
	private void logLocation(DeviceLocation location) {
		logger.debug("DEVICE LOCATION: " + location.getLatitude() + ", " + location.getLongitude());
	}

	/**
	 * Configuration load errors are ignored, so the stored flag keeps its last saved value.
	 */
	@Override
	public void onError(ApiResult result) {}

	@Override
	public void onSuccess(Configuration config) {
		Analytics analytics = config.getAnalytics();
		// A configuration without analytics or crash-reporting settings leaves both the stored
		// flag and the reporter unchanged.
		if(analytics != null){
			AnalyticsConfig crashlyticsConfig = analytics.getCrashlyticsConfig();
			if(crashlyticsConfig != null){
				boolean enabled = crashlyticsConfig.isEnabled();
				// Saved before acting, so the next constructor follows the latest server flag even
				// before any configuration loads.
				settings.put(CrashlyticsPref.CRASHLYTICS_ENABLED, enabled);
               	if(enabled) {
               		if(crashlytics == null) {
                   		crashlytics = createCrashlytics(context);
                   	}
                } else {
                   	if(crashlytics != null) {
                   		// With the field cleared, a later enabling configuration passes the null
                   		// check above and creates the reporter again.
                   		crashlytics = null;
                   	}
                }
			}
		}
	}

	@Override
	public void onError(Throwable throwable) {}

}
