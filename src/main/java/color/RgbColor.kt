package color

/**
 * A colour by its red, green and blue channels (0-255 each).
 */
data class RgbColor(val red: Int, val green: Int, val blue: Int) {
    companion object {
        /** Parses "rrggbb" or "#rrggbb". */
        fun fromHex(hex: String): RgbColor = HexColor.parseColor(hex)

        /** One channel as two hex digits. */
        fun toHexComponent(value: Int): String = value.toString(16).padStart(2, '0')
    }
}
