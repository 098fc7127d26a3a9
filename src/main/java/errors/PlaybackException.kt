package errors

import java.io.File
import java.io.IOException

/**
 * A file operation that failed on file (and other, where two files take part), for the given
 * reason.
 */
open class PlaybackException(val file: File?, val other: File?, val reason: String?) :
    IOException(listOfNotNull(file?.toString(), other?.let { " -> $it" }, reason?.let { ": $it" }).joinToString(""))
