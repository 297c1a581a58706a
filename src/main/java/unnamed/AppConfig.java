package unnamed;

/**
 * Build-time settings of the app.
 */
public class AppConfig {
	/**
	 * Absolute limit of the prefetch cache in MB; null leaves the limit to the server's cache
	 * configuration.
	 */
	public static Integer maxCacheSizeMb = null;
}
