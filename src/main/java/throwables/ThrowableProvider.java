package throwables;

/**
 * This abstract class provides a throwable.
 *
 */
public abstract class ThrowableProvider {
    /**
     * Returns the underlying throwable.
     *
     * @return The Throwable.
     */
    public abstract Throwable getThrowable();
}
