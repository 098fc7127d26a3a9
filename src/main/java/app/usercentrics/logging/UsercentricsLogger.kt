/*
 * Writes consent UI log lines to standard output, each tagged "[USERCENTRICS_UI]" and the level
 * name. The configured LogLevel gates each method by its enum ordinal, and onTileChanged sends a
 * WrappedException on to logError.
 */
package app.usercentrics.logging

import app.config.LogLevel
import app.db.migration.WrappedException
import app.extensions.toLogString
import app.logging.AppLogger

internal class UsercentricsLogger(private val level: LogLevel) : AppLogger {

    companion object {
        @JvmStatic
        fun printLog(level: LogLevel, message: String, e: Throwable? = null) {
            // For example, an ERROR with message "x" and no cause prints "[USERCENTRICS_UI][ERROR]
            // x"; a cause adds " | cause: " and its log string.
            println(
                "[USERCENTRICS_UI][${level.name}] $message"
                        + if (e != null) " | cause: ${e.toLogString()}"
                else ""
            )
        }
    }

    override fun onTileChanged(error: WrappedException) {
        val exception = error
        logError(exception.message, exception)
    }

    override fun logError(message: String, cause: Throwable?) {
        // The gates depend on the declaration order of LogLevel, so reordering its constants
        // changes which messages print.
        if (level.ordinal >= 1) {
            printLog(LogLevel.ERROR, message, cause)
        }
    }

    override fun logWarning(message: String, cause: Throwable?) {
        if (level.ordinal >= 2) {
            printLog(LogLevel.WARNING, message, cause)
        }
    }

    override fun logDebug(message: String, cause: Throwable?) {
        if (level == LogLevel.DEBUG) {
            printLog(LogLevel.DEBUG, message, cause)
        }
    }
}
