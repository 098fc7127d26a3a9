/*
 * Holds the slot array, the collector count and the next slot index for shared-flow subclasses.
 */
package flow;

public abstract class AbstractSharedFlow {
    public SlotBase[] slots;
    public int nCollectors;
    public int nextIndex;
}
