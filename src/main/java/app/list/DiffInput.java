package app.list;

import java.util.ArrayList;
import java.util.List;

/**
 * The shown rows and the list that is to replace them.
 */
public final class DiffInput {

    public final List oldItems;
    public final List newItems;

    public DiffInput(List oldItems, List newItems) {
        this.oldItems = new ArrayList(oldItems);
        this.newItems = newItems;
    }
}
