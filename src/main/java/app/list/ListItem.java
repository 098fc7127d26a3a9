package app.list;

/**
 * Base of every row of the app's lists. id tells rows apart when a new list is diffed in
 * (DiffTask); isSameItem tells whether a row with the same id still shows the same content.
 */
public abstract class ListItem {

    public final String id;

    public ListItem(String id) {
        this.id = id;
    }

    /**
     * Rows that do not compare their content are always bound again.
     */
    public boolean isSameItem(ListItem item) {
        return false;
    }

    /**
     * A row rebuilt for an update stands for the row of the same class and id, so updateItem and
     * removeItem find it in the list.
     */
    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && java.util.Objects.equals(id, ((ListItem) other).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }
}
