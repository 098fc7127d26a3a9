/*
 * Turns a reader into a String iterator that reads one line ahead. hasNext reads and caches the
 * next line, next hands that line out and clears the cache, and the first null from readLine ends
 * the iteration for good.
 */
package app.files.walk

import java.io.BufferedReader
import java.util.NoSuchElementException
import readers.ReaderHolder

/**
 * An [Iterator] over the lines read from the reader held by [reader].
 */
internal class LineIterator(private val reader: ReaderHolder) : Iterator<String> {

    /**
     * Holds the line hasNext read until next returns it, so repeated hasNext calls read nothing
     * more.
     */
    private var cachedLine: String? = null
    private var finished: Boolean = false

    override fun hasNext(): Boolean {
        if (cachedLine != null) {
            return true
        } else if (finished) {
            return false
        } else {
            val line = (reader.bufferedReader as BufferedReader).readLine()
            if (line == null) {
                finished = true
                return false
            } else {
                cachedLine = line
                return true
            }
        }
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val answer = cachedLine
        cachedLine = null
        return answer!!
    }
}
