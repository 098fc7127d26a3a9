package app.metadata

/**
 * The emoji metadata table found in a font's "meta" table: the buffer it lies in, the position of
 * the table and of its vtable, and the vtable's size.
 */
class MetadataRecord {
    @JvmField
    var buffer: Any? = null

    @JvmField
    var tablePosition: Int = 0

    @JvmField
    var vtableStart: Int = 0

    @JvmField
    var vtableSize: Int = 0
}
