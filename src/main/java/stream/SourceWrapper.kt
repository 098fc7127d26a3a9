/*
 * A Source with two modes chosen by action. With 1, it reads from the InputStream held in name
 * into the sink buffer's tail segment, polling the TimeLimit in owner first. With any other value,
 * it forwards reads and close to the SourceWrapper in owner while the TimeoutGuard in name times
 * them. A true result from the guard's exit becomes its timeout exception.
 */
package stream

import java.io.IOException
import java.io.InputStream
import support.isSocketNameError
import timing.TimeoutGuard

class SourceWrapper(val action: Int, val name: Any, val owner: Any) : Source {

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        when (action) {
            0x1 -> {
                // A zero request returns before the sign check, so 0 succeeds while any negative
                // count fails the require.
                if (byteCount == 0L) return 0L
                require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
                try {
                    val guard = owner as TimeLimit
                    val input = name as InputStream
                    guard.throwIfReached()
                    val tail = sink.writableSegment(1)
                    // One read fills at most the free room of the tail segment, taken here as 8192
                    // bytes. For example, with limit 8000 and 1000 bytes requested, only 192 bytes
                    // are read.
                    val maxToCopy = Math.min(byteCount, (8192 - tail.limit).toLong()).toInt()
                    val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
                    // -1 marks end of stream and is passed on after freeing a tail segment that
                    // stayed empty.
                    if (bytesRead == -1) {
                        if (tail.pos == tail.limit) {
                            // We allocated a tail segment, but didn't end up needing it. Recycle!
                            sink.head = tail.pop()
                            SegmentPool.recycle(tail)
                        }
                        return -1
                    }
                    // The segment limit and the buffer size both grow by the count actually read,
                    // which may be less than asked.
                    tail.limit += bytesRead
                    sink.size += bytesRead.toLong()
                    return bytesRead.toLong()
                } catch (e: AssertionError) {
                    // AssertionErrors that isSocketNameError accepts are rethrown wrapped in
                    // IOException; all others propagate unchanged.
                    if (isSocketNameError(e)) throw IOException(e)
                    throw e
                }

            }
            else -> {
                val guard = name as TimeoutGuard
                val timeout = owner as SourceWrapper

                // Only the delegated read is timed, and a timeout is reported the same way as in
                // SinkWrapper.
                guard.enter()
                try {
                    val result = timeout.read(sink, byteCount)
                    if (guard.exit()) throw guard.newTimeoutException(null)
                    return result
                } catch (e: IOException) {
                    throw if (guard.exit()) guard.newTimeoutException(e) else e
                } finally {
                    guard.exit()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        when (action) {
            0x1 -> {
                val timeout = name as InputStream
                timeout.close()
            }
            else -> {
                val guard = name as TimeoutGuard
                val timeout = owner as SourceWrapper
                guard.enter()
                try {
                    timeout.close()
                    if (guard.exit()) throw guard.newTimeoutException(null)
                } catch (e: IOException) {
                    throw if (guard.exit()) guard.newTimeoutException(e) else e
                } finally {
                    guard.exit()
                }
            }
        }
    }

    override fun timeout(): TimeLimit = when (action) {
        // Stream mode reports the polled TimeLimit, and forwarding mode reports its TimeoutGuard.
        0x1 -> owner as TimeLimit
        else -> name as TimeoutGuard
    }

    override fun toString(): String {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (action) {
            0x1 -> return "source(" + name as InputStream + ")"
            else -> return "AsyncTimeout.source(" + owner as SourceWrapper + ")"
        }
    }


}
