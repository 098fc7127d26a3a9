package app.util.enums

/**
 * The constants of an enum class as an immutable list, in declaration order (EnumEntriesList).
 */
interface EnumEntries<E : Enum<E>> : List<E>
