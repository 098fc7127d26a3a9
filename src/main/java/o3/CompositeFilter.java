package o3;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter built by merging other filters into it with add.
 */
public final class CompositeFilter {

    public final List<CompositeFilter> parts = new ArrayList<>();

    public void add(CompositeFilter other) {
        if (other != null) parts.add(other);
    }
}
