/*
 * Base for dashboard tiles: a key that defines identity, mutable display fields exposed to Java as
 * plain fields, and an abstract bind(data) that subclasses implement.
 */
package app.dashboard.tiles

public abstract class Tile(public val key: String?) {
    @JvmField public var title: String? = null
    @JvmField public var subtitle: String? = null
    @JvmField public var items: List<*>? = null
    @JvmField public var visible: Boolean = true

    public abstract fun bind(data: Any?)

    public open fun getTitle(): String? = title

    public open fun getSubtitle(): String? = subtitle

    /**
     * Two tiles are equal only when their keys are equal and non-null, so a Tile with a null key
     * equals no Tile, itself included.
     */
    public final override fun equals(other: Any?): Boolean {
        if (other is Tile) {
            return key != null && key == other.key
        }
        return super.equals(other)
    }

    public final override fun hashCode(): Int {
        return if (key != null) key.hashCode() else 0
    }
}
