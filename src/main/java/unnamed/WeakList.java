/*
 * A List that stores each element inside a WeakReference in a backing ArrayList, so being in the
 * list does not keep an element alive. References whose value was collected stay in the backing
 * list until a purge: size() and isEmpty() purge first, toStrongList() purges as it copies, and
 * removeAll and retainAll drop them too. Bulk reads, iterators and subList all work on a snapshot
 * copy of the live values.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Items of weak lists automatically become eligible for GC when there are no strong references to
 * individual items.
 */
public class WeakList<E> implements List<E> {
    /**
     * Positions used by get, set, remove(int) and indexOf count cleared entries not yet purged, so
     * they can shift after any purging call.
     */
    private List<WeakReference<E>> refs = new ArrayList<>();

    public WeakList() {
    }

    /**
     * The returned copy holds strong references, so its values cannot be collected while a caller
     * uses it; changes made to the copy do not reach this list.
     */
    private List<E> toStrongList() {
        List<E> list = new ArrayList<>();
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            WeakReference<E> ref = it.next();
            E value = ref.get();
            if (value == null) {
                it.remove();
            } else {
                list.add(value);
            }
        }
        return list;
    }

    private List<WeakReference<E>> toWeakRefs(Collection<? extends E> values) {
        ArrayList<WeakReference<E>> weakRefs = new ArrayList<>();
        for (Iterator<? extends E> it = values.iterator(); it.hasNext();) {
            E value = it.next();
            weakRefs.add(new WeakReference<>(value));
        }
        return weakRefs;
    }

    private void purgeCleared() {
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    @Override
    public void add(int i, E e) {
        // A null element becomes a reference that reads as cleared and is dropped at the next
        // purge.
        refs.add(i, new WeakReference<>(e));
    }

    @Override
    public boolean add(E e) {
        return refs.add(new WeakReference<>(e));
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> es) {
        return refs.addAll(i, toWeakRefs(es));
    }

    @Override
    public boolean addAll(Collection<? extends E> es) {
        return refs.addAll(toWeakRefs(es));
    }

    @Override
    public void clear() {
        refs.clear();
    }

    @Override
    public boolean contains(Object o) {
        for (WeakReference<E> ref : refs) {
            // A cleared entry yields null, which equals() rejects, so only live values can match.
            if (o.equals(ref.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> objects) {
        return toStrongList().containsAll(objects);
    }

    @Override
    public E get(int i) {
        // Returns null when the element at this position has been collected but not yet purged.
        return refs.get(i).get();
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < refs.size(); i++) {
            if (o.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        // Purging first makes the answer count only values still reachable at this moment.
        purgeCleared();
        return refs.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return toStrongList().iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        for (int i = refs.size() - 1; i >= 0; i--) {
            if (o.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListIterator<E> listIterator() {
        return toStrongList().listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int i) {
        return toStrongList().listIterator(i);
    }

    @Override
    public E remove(int i) {
        // Returns the removed element, or null if it had already been collected.
        return refs.remove(i).get();
    }

    @Override
    public boolean remove(Object o) {
        for (Iterator<WeakReference<E>> it = refs.iterator(); it.hasNext();) {
            WeakReference<E> ref = it.next();
            E value = ref.get();
            // Only the first live match is removed.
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
            // Cleared references are dropped here too, whether or not anything else matches.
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
            if ((value == null) || !objects.contains(value)) {
                it.remove();
            }
        }
        return true;
    }

    @Override
    public E set(int i, E e) {
        // Returns the previous element, or null if it had been collected.
        return refs.set(i, new WeakReference<>(e)).get();
    }

    @Override
    public int size() {
        purgeCleared();
        return refs.size();
    }

    @Override
    public List<E> subList(int i, int i2) {
        return toStrongList().subList(i, i2);
    }

    @Override
    public Object[] toArray() {
        return toStrongList().toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return toStrongList().toArray(ts);
    }
}
