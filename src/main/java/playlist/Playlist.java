/*
 * Immutable playlist holding five URI-bearing lists, a filter, extras, attributes and entries,
 * plus a deduplicated list of all their URIs. The constructor collects URIs from primary entries,
 * read as SurfaceConsumer, and then from the other four lists, read as ItemListener through
 * addUris, keeping first-seen order. withFilteredItems builds a new playlist that keeps only the
 * primary, tertiary and quaternary items chosen by ItemRef kind and position, and empties the
 * secondary and fifth lists.
 */
package playlist;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import media.Filter;
import selection.ItemRef;

public final class Playlist extends BasePlaylist {
    /**
     * Shared empty instance with a null filter; with every list empty, its allUris is empty too.
     */
    public static final Playlist EMPTY = new Playlist("", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, Collections.emptyList(), false, Collections.emptyMap(), Collections.emptyList());
    public final List allUris;
    public final Filter filter;
    public final List fifthUris;
    public final List primaryUris;
    public final List secondaryUris;
    public final List quaternaryUris;
    public final List tertiaryUris;

    public final List entries;
    public final List extras;
    public final Map attributes;

    public Playlist(String name, List items, List primaryUris, List secondaryUris, List tertiaryUris, List quaternaryUris, List fifthUris, Filter filter, List extras, boolean enabled, Map attributes, List entries) {
        super(name, items, enabled);
        // Duplicates are skipped with contains, so a URI keeps its first position. For example,
        // primary [a, b] and secondary [b, c] give allUris [a, b, c].
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < primaryUris.size(); i++) {
            Uri itemUri = ((SurfaceConsumer) primaryUris.get(i)).uri;
            if (!arrayList.contains(itemUri)) {
                arrayList.add(itemUri);
            }
        }
        addUris(arrayList, secondaryUris);
        addUris(arrayList, tertiaryUris);
        addUris(arrayList, quaternaryUris);
        addUris(arrayList, fifthUris);
        this.allUris = Collections.unmodifiableList(arrayList);
        this.primaryUris = Collections.unmodifiableList(primaryUris);
        this.secondaryUris = Collections.unmodifiableList(secondaryUris);
        this.tertiaryUris = Collections.unmodifiableList(tertiaryUris);
        this.quaternaryUris = Collections.unmodifiableList(quaternaryUris);
        this.fifthUris = Collections.unmodifiableList(fifthUris);
        this.filter = filter;
        // Extras may be null and then stays null. The other lists and the map must be non-null,
        // because Collections.unmodifiableList and unmodifiableMap reject null.
        this.extras = extras != null ? Collections.unmodifiableList(extras) : null;
        this.attributes = Collections.unmodifiableMap(attributes);
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Each element is cast to ItemListener, so an element of another type throws
     * ClassCastException. The search is linear per element.
     */
    public static void addUris(ArrayList arrayList, List uriSource) {
        for (int i = 0; i < uriSource.size(); i++) {
            ItemListener item = (ItemListener) uriSource.get(i);
            if (!arrayList.contains(item.uri)) {
                arrayList.add(item.uri);
            }
        }
    }

    @Override
    public final Object withFilteredItems(List filteredUris) {
        // Kind 0 selects from primary, 1 from tertiary and 2 from quaternary. Name, items, filter,
        // extras, enabled, attributes and entries carry over unchanged.
        return new Playlist(this.name, this.items, filterByKind(0, this.primaryUris, filteredUris), Collections.emptyList(), filterByKind(1, this.tertiaryUris, filteredUris), filterByKind(2, this.quaternaryUris, filteredUris), Collections.emptyList(), this.filter, this.extras, this.enabled, this.attributes, this.entries);
    }

    // Keeps the source items whose (kind, index) pair appears among the selected refs.
    public static ArrayList filterByKind(int targetKind, List sourceItems, List selectedRefs) {
        // The result follows source order, and the break adds each item at most once. For example,
        // refs (0,2) and (1,0) with kind 0 and primary [p0, p1, p2] give [p2].
        ArrayList filtered = new ArrayList(selectedRefs.size());
        for (int sourceIndex = 0; sourceIndex < sourceItems.size(); sourceIndex++) {
            Object item = sourceItems.get(sourceIndex);
            for (int refIndex = 0; refIndex < selectedRefs.size(); refIndex++) {
                ItemRef ref = (ItemRef) selectedRefs.get(refIndex);
                if (ref.kind == targetKind && ref.position == sourceIndex) {
                    filtered.add(item);
                    break;
                }
            }
        }
        return filtered;
    }
}
