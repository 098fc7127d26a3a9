package widgets;

/**
 * Told about a BgroupSpinner's events; the spinner keeps no listener, so nothing is called on it.
 */
public interface OnSpinnerEventsListener {
}
