package lists

object ListNormalizer {
    // Typed tokens keep the blanks around their commas; the codes are sent without them.
    @JvmStatic
    fun normalizeArticleNumbers(items: List<String>): List<String> = items.map { it.trim() }
}
