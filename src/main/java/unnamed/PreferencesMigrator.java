package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class PreferencesMigrator
{
	/**
	 * Raising this and adding a matching case in runMigrationStep adds a migration step.
	 */
	private static final int LATEST_VERSION = 3;
	private static boolean migrated;

	public static void migrate(Context context)
	{
		PrefsStore<VersionPref> prefs = ServiceLocator.getPreferencesService().getAppCache();
		// A value of 0 means no migration has run yet, so every step is applied.
		final int lastVersion = prefs.getInt(VersionPref.LAST_VERSION_CODE, 0);

		if (LATEST_VERSION > lastVersion)
		{
			migrateRange(context, lastVersion, LATEST_VERSION);
			// Written only after all steps finish; if a step throws, the stored version is
			// unchanged and the steps run again next time.
			prefs.put(VersionPref.LAST_VERSION_CODE, LATEST_VERSION);
			migrated = true;
		}
	}

	private static void runMigrationStep(final Context context, final int migrationStep)
	{
		// Step 3 has no case, so it does nothing.
		switch (migrationStep)
		{
			case 1:
				deleteSharedPreferences(context, "Shared");
				break;
			case 2:
				ServiceLocator.getDownloader().cancelAll();
				ServiceLocator.getPreferencesService().getPrefetchCache().removeKey("GAME_UIDS");
				break;
			default:
				break;
		}
	}

	/**
	 * Runs steps startExclusive+1 through endInclusive, e.g. 1 to 3 runs steps 2 and 3.
	 */
	private static void migrateRange(Context context, final int startExclusive, final int endInclusive)
	{
		for (int i = startExclusive; i < endInclusive; i++)
			runMigrationStep(context, i + 1);
	}

	/**
	 * Whether migration has happened the current app launch.
	 *
	 * @return true if migration just happened or false if not
	 */
	public static boolean isMigrated()
	{
		// Static flag: true for the rest of the process after a migration.
		return migrated;
	}

	/**
	 * Delete a shared preference
	 *
	 * @param context Context to use
	 * @param name    of shared preference to delete
	 * @return true if deletion successful else false
	 */
	private static boolean deleteSharedPreferences(final Context context, final String name)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			return context.deleteSharedPreferences(name);
		else
		{
			// Before Android N, the files are deleted by hand from the shared_prefs folder next to
			// the files directory.
			File dir = new File(context.getFilesDir().getParent() + "/shared_prefs/");
			File file = new File(dir, name + ".xml");
			// delete the backup file as well
			new File(dir, name + ".bak").delete();
			// The result reflects only the .xml file, not the backup.
			return file.delete();
		}
	}
}
