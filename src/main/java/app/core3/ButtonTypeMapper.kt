package app.core3

/**
 * Opens the form for changing a subscription's shipping address.
 */
interface ButtonTypeMapper {

    fun showEditShippingAddress()

    /**
     * The app's int-coded enums: enum [values] id 3 is the suggestion type (see
     * ViewStringHelpers.getTypeName), id 4 the parser feature, id 6 the thumbnail shape (ThumbnailView);
     * a value's code is its ordinal + 1.
     */
    companion object {
        private val sizes = mapOf(3 to 3, 4 to 4, 6 to 6)

        @JvmStatic
        fun values(enumId: Int): IntArray = IntArray(sizes.getValue(enumId)) { it + 1 }

        @JvmStatic
        fun ordinal(code: Int): Int = code - 1

        @JvmStatic
        fun bitIndexOf(code: Int): Int = code - 1

        /** Whether the value with this code is the one at the given ordinal. */
        @JvmStatic
        fun matches(code: Int, ordinal: Int): Boolean = ordinal(code) == ordinal
    }
}
