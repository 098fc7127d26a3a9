/*
 * Adapts three kinds of byte source to the InputStream API, choosing the source type by kind on
 * every call. The same source object serves read, available and close.
 */
package app.io

import R4.v0_2
import fc.e_2
import fc.g_2
import fc.q_2
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.math.min

// kind 0 reads a ByteBuffer, kind 1 an e_2 buffer, any other kind a q_2 buffered source.
internal class BufferInputStream(
  private val kind: Int,
  private val source: Any,
) : InputStream() {
  /**
   * Takes its arguments in the opposite order to the primary constructor.
   */
  constructor(source: g_2, kind: Int) : this(kind, source)
  constructor(source: ByteBuffer) : this(0, source)

  override fun read(): Int = when (kind) {
    0 -> {
      val buf = source as ByteBuffer
      // Masking to 0..255 keeps a 0xFF byte from looking like the -1 end-of-stream marker.
      if (!buf.hasRemaining()) -1 else buf.get().toInt() and 0xff
    }
    1 -> {
      val buf = source as e_2
      if (buf.o <= 0) -1 else buf.t().toInt() and 0xff
    }
    else -> {
      val buf = source as q_2
      // Reading after close throws instead of reporting end of stream.
      if (buf.p) throw IOException("closed")
      buf.o.let {
        if (it.o == 0L && buf.n.i(it, 8192) == -1L) -1 else it.t().toInt() and 0xff
      }
    }
  }

  override fun read(data: ByteArray, offset: Int, byteCount: Int): Int = when (kind) {
    0 -> {
      val buf = source as ByteBuffer
      if (!buf.hasRemaining()) {
        -1
      } else {
        // Copies at most what remains, so a read may return fewer bytes than asked; with 10 bytes
        // left and 64 requested it returns 10.
        val chunkSize = min(byteCount, buf.remaining())
        buf.get(data, offset, chunkSize)
        chunkSize
      }
    }
    1 -> (source as e_2).r(data, offset, byteCount)
    else -> {
      val buf = source as q_2
      if (buf.p) throw IOException("closed")
      v0_2.f(data.size.toLong(), offset.toLong(), byteCount.toLong())
      buf.o.let {
        if (it.o == 0L && buf.n.i(it, 8192) == -1L) -1 else it.r(data, offset, byteCount)
      }
    }
  }

  override fun available(): Int = when (kind) {
    0 -> (source as ByteBuffer).remaining()
    // Clamps the long count because available returns an Int.
    1 -> minOf((source as e_2).o, Int.MAX_VALUE.toLong()).toInt()
    else -> {
      val buf = source as q_2
      if (buf.p) throw IOException("closed")
      minOf(buf.o.o, Int.MAX_VALUE.toLong()).toInt()
    }
  }

  override fun close() {
    when (kind) {
      // Closing this kind leaves the buffer untouched.
      1 -> return
      2 -> (source as q_2).close()
      else -> super.close()
    }
  }

  override fun toString(): String = when (kind) {
    1 -> "${source}.inputStream()"
    2 -> "${source}.inputStream()"
    else -> super.toString()
  }
}
