package tokens

/** The article numbers typed into the quick add field, split at its commas. */
class TokenList(@JvmField val kind: Int) {
    @JvmField val items: MutableList<String> = ArrayList()
}
