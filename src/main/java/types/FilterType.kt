package types

/**
 * Value sets of the chemical list filter. [ALL] restricts nothing, so it carries no values.
 */
object FilterType {
    @JvmField
    val ALL: List<String?>? = null
}
