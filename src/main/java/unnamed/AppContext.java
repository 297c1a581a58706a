/*
 * Keeps the Application in a single static instance so static callers can resolve string
 * resources. init must run once before getString, which otherwise throws IllegalStateException; a
 * second init also throws.
 */
package unnamed;

import android.app.Application;

public class AppContext
{
    private static AppContext instance;
    private final Application application;

    private AppContext(Application app) {
        this.application = app;
    }

    private static AppContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppContext.class.getSimpleName() + " not initialized");
        }

        return instance;
    }

    public static String getString(int resId) {
        return getInstance().application.getString(resId);
    }

    /**
     * Synchronized so two concurrent first calls cannot both pass the null check and create two
     * instances.
     */
    public synchronized static void init(Application application) {
        if (instance != null) {
            throw new IllegalStateException(AppContext.class.getSimpleName() + " already initialized");
        }
        
        instance = new AppContext(application);
    }
}
