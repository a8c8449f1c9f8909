package mvp;

/**
 * A presenter's view that needs no member of its own.
 */
public interface BaseView {
}
