/*
 * A Set that keeps each element in a WeakReference inside an ArraySet, so membership does not keep
 * an element alive. Cleared references linger until size(), isEmpty(), toStrongSet(), removeAll or
 * retainAll drops them. Iteration and toArray work on a snapshot set of the live values.
 */
package unnamed;

import android.support.v4.util.ArraySet;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Items of weak sets automatically become eligible for GC when there are no strong references to
 * individual items.
 */
public class WeakSet<E> implements Set<E> {
    private Set<WeakReference<E>> refs = new ArraySet<>();

    public WeakSet() {
    }

    /**
     * The snapshot is an ArraySet of values, so values equal to each other collapse to one. It
     * keeps them strongly reachable while in use, and changes to it do not reach this set.
     */
    private Set<E> toStrongSet() {
        Set<E> set = new ArraySet<>();
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            WeakReference<E> ref = it.next();
            E value = ref.get();
            if (value == null) {
                it.remove();
            } else {
                set.add(value);
            }
        }
        return set;
    }

    private void purgeCleared() {
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    @Override
    public boolean add(E value) {
        // Each call wraps the value in a new WeakReference; references compare by identity, so
        // ArraySet stores it as a new entry.
        return refs.add(new WeakReference<>(value));
    }

    @Override
    public boolean addAll(Collection<? extends E> values) {
        boolean changed = false;
        for (E value : values) {
            // add runs for every value, and changed becomes true once any add reports a change.
            changed |= add(value);
        }
        return changed;
    }

    @Override
    public void clear() {
        refs.clear();
    }

    @Override
    public boolean contains(Object o) {
        for (WeakReference<E> ref : refs) {
            // Cleared entries yield null, which equals() rejects, so only live values match.
            if (o.equals(ref.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> objects) {
        return toStrongSet().containsAll(objects);
    }

    @Override
    public boolean isEmpty() {
        // Purging first makes the count cover only values still reachable now.
        purgeCleared();
        return refs.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return toStrongSet().iterator();
    }

    @Override
    public boolean remove(Object o) {
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            WeakReference<E> ref = it.next();
            E value = ref.get();
            // Stops at the first live match.
            if ((value != null) && o.equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> objects) {
        if (refs.size() == 0) {
            return false;
        }
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            WeakReference<E> ref = it.next();
            E value = ref.get();
            // Cleared references are dropped as well, along with matches.
            if ((value == null) || objects.contains(value)) {
                it.remove();
            }
        }
        return true;
    }

    @Override
    public boolean retainAll(Collection<?> objects) {
        if (refs.size() == 0) {
            return false;
        }
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            WeakReference<E> ref = it.next();
            E value = ref.get();
            // Keeps only live values found in the given collection; cleared references go too.
            if ((value == null) || !objects.contains(value)) {
                it.remove();
            }
        }
        return true;
    }

    @Override
    public int size() {
        purgeCleared();
        return refs.size();
    }

    @Override
    public Object[] toArray() {
        return toStrongSet().toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return toStrongSet().toArray(a);
    }
}
