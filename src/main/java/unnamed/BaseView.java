package unnamed;

/**
 * Root of the view interfaces that presenters attach to.
 */
public interface BaseView {
}
