package host;

/**
 * Marks an activity that hosts the app's fragments (BaseActivity).
 */
public interface ActivityHost {
}
