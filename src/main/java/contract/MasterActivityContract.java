package contract;

/**
 * Marks an activity that hosts MasterFragments (BaseActivity).
 */
public interface MasterActivityContract {
}
