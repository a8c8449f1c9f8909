package base;

/**
 * Marker for holders of a value of type T.
 */
public interface BaseHolder<T> {
}
