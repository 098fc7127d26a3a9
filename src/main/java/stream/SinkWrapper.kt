/*
 * A Sink with two modes chosen by constructor. Action 1 writes buffer segments straight to an
 * OutputStream and checks the guard between segments. Action 0 forwards to another SinkWrapper
 * while the guard times each write, flush and close. Data moves by consuming the source Buffer's
 * head segments, shrinking its size and recycling emptied segments to SegmentPool. Each delegated
 * call brackets the inner call with enter and exit, and a true exit result becomes the guard's
 * timeout exception.
 */
package stream

import java.io.IOException
import java.io.OutputStream
import timing.TimeoutGuard
import util.StringUtils

class SinkWrapper : Sink {

    val action: Int
    val target: Any
    val guard: TimeoutGuard

    /**
     * Stream mode: target is the OutputStream, and the guard is only polled.
     */
    constructor(out: OutputStream, timeout: TimeoutGuard) {
        action = 0x1
        target = out
        guard = timeout
    }

    /**
     * Forwarding mode: target is the inner SinkWrapper, and the guard times each call.
     */
    constructor(timeout: TimeoutGuard, sink: SinkWrapper) {
        action = 0
        guard = timeout
        target = sink
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        StringUtils.checkOffsetAndCount(source.size, 0L, byteCount)
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (action) {
            0x1 -> {
                val out = target as OutputStream
                var remaining = byteCount
                while (remaining > 0) {
                    // Checked before each segment, so a reached limit stops the copy between
                    // segments rather than inside a single stream write.
                    guard.throwIfReached()
                    val head = source.head!!
                    // Copies at most the readable bytes of the head segment. For example, with
                    // 3000 bytes left and a head spanning pos 100 to limit 8192, 3000 bytes go out
                    // and the segment stays at the head with pos 3100.
                    val toCopy = Math.min(remaining, (head.limit - head.pos).toLong())
                    out.write(head.data, head.pos, toCopy.toInt())
                    head.pos += toCopy.toInt()
                    remaining -= toCopy
                    source.size -= toCopy
                    // A fully drained segment is unlinked and returned to the pool, so the next
                    // pass reads the following one.
                    if (head.pos == head.limit) {
                        source.head = head.pop()
                        SegmentPool.recycle(head)
                    }
                }
            }
            else -> {
                val sink = target as SinkWrapper
                val timeout = guard as TimeoutGuard
                var remaining = byteCount
                while (remaining > 0L) {
                    var toWrite = 0L
                    // Gather whole segments until about 64 KiB or the rest of the request is covered.
                    run {
                        var s = source.head!!
                        // Example with full 8192-byte segments and 100000 bytes requested: eight
                        // segments sum to 65536, which ends the loop, so 65536 bytes are written.
                        // On the next pass the 34464 remaining bytes reach 40960 and are clamped
                        // to 34464.
                        while (toWrite < (64 * 1024)) {
                            val segmentSize = (s.limit - s.pos).toLong()
                            toWrite += segmentSize
                            if (toWrite >= remaining) {
                                toWrite = remaining
                                break
                            }
                            s = s.next!!
                        }
                    }
                    // Only the delegated write is timed, and a true result from exit is raised as
                    // the guard's timeout exception even when the write succeeded.
                    timeout.enter()
                    try {
                        sink.write(source, toWrite)
                        remaining -= toWrite
                        if (timeout.exit()) throw timeout.newTimeoutException(null)
                    } catch (e: IOException) {
                        // An IOException becomes the timeout exception, carrying the original as
                        // cause, when exit reports true; otherwise it is rethrown unchanged.
                        throw if (timeout.exit()) timeout.newTimeoutException(e) else e
                    } finally {
                        timeout.exit()
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (action) {
            0x1 -> {
                val out = target as OutputStream
                out.flush()
            }
            else -> {
                val delegate = target as SinkWrapper
                val timeout = guard
                // Flush and close use the same enter, delegate and exit pattern as write.
                timeout.enter()
                try {
                    delegate.flush()
                    if (timeout.exit()) throw timeout.newTimeoutException(null)
                } catch (e: IOException) {
                    throw if (timeout.exit()) timeout.newTimeoutException(e) else e
                } finally {
                    timeout.exit()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (action) {
            0x1 -> {
                val out = target as OutputStream
                out.close()
            }
            else -> {
                val delegate = target as SinkWrapper
                val timeout = guard
                timeout.enter()
                try {
                    delegate.close()
                    if (timeout.exit()) throw timeout.newTimeoutException(null)
                } catch (e: IOException) {
                    throw if (timeout.exit()) timeout.newTimeoutException(e) else e
                } finally {
                    timeout.exit()
                }
            }
        }
    }

    /**
     * Both modes return the guard, so callers of the forwarding mode reach its timing guard.
     */
    override fun timeout(): TimeLimit {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (action) {
            else -> return guard as TimeoutGuard
        }
    }

    override fun toString(): String {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (action) {
            // The label includes the wrapped stream's or inner sink's own toString.
            0x1 -> return "sink(" + target as OutputStream + ")"
            else -> return "AsyncTimeout.sink(" + target as SinkWrapper + ")"
        }
    }

}
