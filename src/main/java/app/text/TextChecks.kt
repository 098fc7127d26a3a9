package app.text

/** Null-safe checks on texts. */
object TextChecks {
    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** True for text with at least one non-whitespace character. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !isBlank(text)

    /** True for null or empty text. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = isEmpty(text)

    @JvmStatic
    fun isEmptyValue(text: CharSequence?): Boolean = isEmpty(text)
}
