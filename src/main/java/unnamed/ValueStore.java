/*
 * Reads double values by name and registers listeners told a name and its value.
 */
package unnamed;

public interface ValueStore {
    interface ValueListener {
        void onValueChanged(String name, double value);
    }

    double getValue(String name);

    void addValueListener(ValueListener listener);

    void removeValueListener(ValueListener listener);
}
