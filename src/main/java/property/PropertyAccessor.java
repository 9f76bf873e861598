package property;

/**
 * Provides read/write access to an object property.
 *
 * @param <V> The type of the object property.
 */
public abstract class PropertyAccessor<T, V> {

    private final String name;
    private final Class<V> type;

    public PropertyAccessor(Class<V> type, String name) {
        this.name = name;
        this.type = type;
    }

    /**
     * Call this method to get the value.
     *
     * @param target The object from which to retrieve the property.
     */
    public abstract V get(T target);

    /**
     * Gets the name of the property.
     *
     * @return Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Call this method to set value to the target object.
     *
     * @param target The object on which to set the property.
     * @param value Value to set.
     */
    public void set(T target, V value) {
        // Read-only is the default; the message names the property through getName.
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
