package widgets;

/**
 * Set on a BgroupDrawerLayout to learn when its drawer opens; the layout reads the listener's target.
 */
public interface OnDrawerOpenListener {
}
