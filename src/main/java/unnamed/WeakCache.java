/*
 * Lazily creates a value through create() and keeps it only weakly, so get() rebuilds it after
 * garbage collection.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCache<T> {
    private WeakReference<T> cachedRef;

    protected abstract T create();

    public T get() {
        T cached = cachedRef == null ? null : cachedRef.get();
        if (cached == null) {
            cached = create();
            cachedRef = new WeakReference<>(cached);
        }
        return cached;
    }
}
