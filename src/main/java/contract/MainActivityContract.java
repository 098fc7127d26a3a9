package contract;

/**
 * Marks the activity that hosts the main tabs (BaseActivity, the tab host).
 */
public interface MainActivityContract {
}
