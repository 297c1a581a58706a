/*
 * Prepares Log4j on Android before any logger is created: it keeps the application context, points
 * Log4j at AndroidContextSelector and turns JMX off through system properties, and registers this
 * package's plugins by building their entries directly from annotations. Registration builds
 * PluginType lists per lowercased category from each class's @Plugin and @PluginAliases
 * annotations, then stores that map for the package inside the PluginRegistry singleton through
 * reflection. The stored context is later read by AndroidContextSelector for the config resource
 * and by AndroidLookup for the app directory.
 */
package com.zaltanor.androidnative.log;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.zaltanor.androidnative.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAliases;
import org.apache.logging.log4j.core.config.plugins.processor.PluginEntry;
import org.apache.logging.log4j.core.config.plugins.util.PluginManager;
import org.apache.logging.log4j.core.config.plugins.util.PluginRegistry;
import org.apache.logging.log4j.core.config.plugins.util.PluginType;
import org.apache.logging.log4j.core.config.plugins.util.ResolverUtil;
import org.apache.logging.log4j.core.util.Loader;

@Keep
public class AndroidLog4jHelper {
    private static final Class[] PLUGIN_CLASSES = {
            AndroidLookup.class,
            LogcatAppender.class
    };
    /**
     * Both plugin classes live in this package, so they are registered under this package name.
     */
    private static final String PLUGIN_PACKAGE = AndroidLog4jHelper.class.getPackage().getName();

    private static final String PROPERTY_CONTEXT_SELECTOR = "Log4jContextSelector";
    private static final String PROPERTY_DISABLE_JMX = "log4j2.disable.jmx";
    private static final String FIELD_PLUGINS_BY_CATEGORY = "pluginsByCategoryByPackage";

    private static final String TAG = AndroidLog4jHelper.class.getSimpleName();

    /**
     * Holds the application context rather than the caller's, so keeping it statically does not
     * hold on to an activity; null until init runs.
     */
    private static Context appContext;

    /**
     * Each alias adds one more PluginType with the same entry, keyed by the alias. The alias
     * becomes the element type only when the plugin sets none.
     */
    private static void addPluginAliases(List<PluginType<?>> types, Plugin plugin,
                                         Class<?> clazz) {
        PluginAliases aliases = clazz.getAnnotation(PluginAliases.class);
        if (aliases != null) {
            String elementType = plugin.elementType();
            for (String alias : aliases.value()) {
                PluginEntry entry = createPluginEntry(plugin, clazz.getName());
                // Only the key changes to the alias; the entry's name stays the plugin's name.
                entry.setKey(alias.trim().toLowerCase());
                types.add(new PluginType<>(entry, clazz,
                        elementType.equals("") ? alias.trim() : elementType));
            }
        }
    }

    private static PluginEntry createPluginEntry(Plugin plugin, String className) {
        PluginEntry entry = new PluginEntry();
        String key = plugin.name();
        // The key is lowercased for lookup while the name keeps the annotation's spelling; for
        // LogcatAppender this gives key logcat and name Logcat.
        entry.setKey(key.toLowerCase());
        entry.setName(key);
        entry.setCategory(plugin.category());
        entry.setPrintable(plugin.printObject());
        entry.setDefer(plugin.deferChildren());
        entry.setClassName(className);
        return entry;
    }

    static Context getApplicationContext() {
        return appContext;
    }

    private static List<PluginType<?>> getCategoryList(Map<String, List<PluginType<?>>> map,
                                                       String category) {
        // Lowercasing makes categories that differ only in case, such as Core and core, share one
        // list.
        String key = category.toLowerCase();
        List<PluginType<?>> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /**
     * Get the Log4j configuration InputStream
     *
     * @return InputStream with the Log4j config
     */
    static InputStream getConfig() {
        // Reads appContext, so init must have run first; the caller owns and closes the stream.
        return getApplicationContext().getResources().openRawResource(R.raw.log4j2_ext);
    }

    /**
     * Helper method to ensure correct Log4j intialization.
     *
     * The method should be called in Application's onCreate() method.
     * @param context any context; its application context is kept
     */
    public static void init(Context context) {
        // Must run before the first logger is requested, because Log4j reads the selector property
        // when it sets itself up.
        appContext = context.getApplicationContext();
        System.setProperty(PROPERTY_CONTEXT_SELECTOR, AndroidContextSelector.class.getName());
        System.setProperty(PROPERTY_DISABLE_JMX, Boolean.TRUE.toString());

        injectPlugins(PLUGIN_PACKAGE, PLUGIN_CLASSES);
    }

    /**
     * Registers the given plugin classes under the given package.
     *
     * The classes in the array must be annotated with @{@link Plugin}.
     *
     * @param packageName the package name under which the plugins are registered
     * @param pluginClasses array of classes to be registered
     */
    @SuppressWarnings("unchecked")
    public static void injectPlugins(String packageName, Class<?>[] pluginClasses) {
        PluginRegistry registry = PluginRegistry.getInstance();
        try {
            // Put the plugins directly into the registry's private map via reflection
            Class registryClass = registry.getClass();
            Field pluginsByCategoryByPackageField = registryClass.getDeclaredField(FIELD_PLUGINS_BY_CATEGORY);

            pluginsByCategoryByPackageField.setAccessible(true);
            ((ConcurrentMap) pluginsByCategoryByPackageField.get(registry)).put(packageName, loadFromClasses(pluginClasses));
            PluginManager.addPackage(packageName);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ex) {
            // Failure is logged to Logcat directly and the plugins stay unregistered, so a config
            // that refers to them cannot use them.
            Log.e(TAG, "Unable to inject plugins", ex);
        }
    }

    private static Map<String, List<PluginType<?>>> loadFromClasses(Class<?>[] classes) {
        final ResolverUtil resolver = new ResolverUtil();
        final ClassLoader classLoader = Loader.getClassLoader();
        if (classLoader != null) {
            resolver.setClassLoader(classLoader);
        }

        // Keys are lowercased categories; each value holds the main type and any alias types of
        // every class in that category.
        final Map<String, List<PluginType<?>>> newPluginsByCategory = new HashMap<>();
        for (Class<?> clazz : classes) {
            final Plugin plugin = clazz.getAnnotation(Plugin.class);
            final String category = plugin.category();

            final List<PluginType<?>> list = getCategoryList(newPluginsByCategory, category);

            final PluginEntry mainEntry = createPluginEntry(plugin, clazz.getName());

            String elementType = plugin.elementType();
            // An empty elementType falls back to the plugin name: AndroidLookup gets android,
            // while LogcatAppender keeps appender.
            if (elementType.equals("")) {
                elementType = plugin.name();
            }

            final PluginType<?> mainType = new PluginType<>(mainEntry, clazz, elementType);
            list.add(mainType);
            addPluginAliases(list, plugin, clazz);
        }

        return newPluginsByCategory;
    }
}
