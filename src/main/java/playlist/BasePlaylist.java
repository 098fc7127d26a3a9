/*
 * Abstract base holding a playlist's name, enabled flag and items, where items is an unmodifiable
 * view of the list passed in, so later changes to that list still show through.
 */
package playlist;

import java.util.Collections;
import java.util.List;

import selection.ResultHolder;

public abstract class BasePlaylist implements ResultHolder {
    public final boolean enabled;
    public final List items;
    public final String name;

    public BasePlaylist(String name, List items, boolean enabled) {
        this.name = name;
        this.items = Collections.unmodifiableList(items);
        this.enabled = enabled;
    }
}
