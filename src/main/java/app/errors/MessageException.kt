/*
 * A Throwable with a required, non-null message and an optional cause.
 */
package app.errors

open class MessageException(override val message: String, e: Throwable?) : Throwable(message, e)
