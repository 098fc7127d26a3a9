package util

import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * The backend's message of a failed result, or the given text when it has none.
 */
fun DataResult<*>?.extractErrorMessage(default: String): String =
    this?.state?.error?.message?.takeIf { it.isNotEmpty() } ?: default
