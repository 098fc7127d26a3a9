package flow;

/**
 * A collector's slot in a shared flow's slot array; each kind of slot keeps its own state.
 */
public abstract class SlotBase {
}
