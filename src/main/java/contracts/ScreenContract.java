package contracts;

/**
 * Marks the app's screens (BaseActivity and its subclasses).
 */
public interface ScreenContract {
}
