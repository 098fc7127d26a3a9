package o3;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter built by merging other filters into it with a.
 */
public final class g_2 {

    public final List<g_2> parts = new ArrayList<>();

    public void a(g_2 other) {
        if (other != null) parts.add(other);
    }
}
