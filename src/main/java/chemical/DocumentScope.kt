package chemical

/**
 * Which documents of a chemical product are listed: all of them, or those in the user's language
 * and country.
 */
enum class DocumentScope { ALL, LANGUAGE_COUNTRY }
