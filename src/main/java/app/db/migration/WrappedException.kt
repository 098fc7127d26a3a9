/*
 * An exception whose message is required and whose cause may be null.
 */
package app.db.migration

class WrappedException(
    override val message: String,
    override val cause: Throwable?
) : Exception(message, cause)
