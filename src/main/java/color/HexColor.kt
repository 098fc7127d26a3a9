package color

object HexColor {

    private fun toHex(color: HexColor, value: Int): String {
        return value.toString(16).padStart(2, '0')  // use 2 digits
    }

    // Parse a HexColor string (like "ff0000" for red) and return an RgbColor instance
    fun parseColor(input: String): RgbColor {
        // A leading '#' is dropped. Fewer than six digits makes substring throw, and characters
        // past the sixth are ignored.
        val hex = if (input.startsWith('#')) input.substring(1) else input

        val r = hex.substring(0, 2)
        val g = hex.substring(2, 4)
        val b = hex.substring(4, 6)

        // toInt(16) throws NumberFormatException on non-hex pairs.
        val red = r.toInt(16)
        val blue = b.toInt(16)
        val green = g.toInt(16)

        return RgbColor(red, green, blue)
    }

}
