package contracts;

/**
 * Marks the app's screens (BaseActivity and its subclasses).
 */
public interface ScreenContract {
    /** The title a screen's toolbar shows; null where the screen sets none. */
    default String getScreenTitle() {
        return null;
    }
}
