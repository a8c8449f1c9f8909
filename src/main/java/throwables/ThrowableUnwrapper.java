package throwables;

/**
 * This class is used to unwrap a Throwable from its provider.
 *
 */
public final class ThrowableUnwrapper {
    /**
     * Unwraps the throwable.
     *
     * @param provider The provider to unwrap.
     *
     * @return The Throwable returned by the provider.
     *
     * @see ThrowableProvider#getThrowable()
     */
    public static Throwable unwrap(ThrowableProvider provider) {
        // A null provider throws NullPointerException; the provider's result is returned as is,
        // unchecked.
        return provider.getThrowable();
    }
}
