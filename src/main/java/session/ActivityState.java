package session;

/**
 * Per-activity state object that BaseActivity creates with each instance.
 */
public final class ActivityState {
}
