/*
 * Serves several interfaces, with kind choosing what h builds. For kind 10, h looks up C5.h_2 and
 * returns a new D5.a_2. For other kinds it returns a registry and starts a daemon thread named
 * MlKitCleaner over the registry's queue and references. Other members pass values through
 * unchanged, wrap CamcorderProfile, or create a LibraryDummyDrm of kind 0. a loads a shared value
 * at most once, and the companion builds byte strings from text or hex and builds two-point paths.
 */
package app.compat2

import android.media.CamcorderProfile
import java.io.IOException
import t3.H_2

class LibraryPlatformHelper(val kind: Int) : g4.g_2, t.d_2, w1.i, H_2, z2.c_2, I4.f_2 {

    /**
     * The source is ignored, and the helper is always of kind 0.
     */
    constructor(source: I0.o_2) : this(0)

    override fun c(): Any = LibraryDummyDrm(0)

    override fun d() = Unit

    override fun h(container: app.core3.S_2): Any = when (kind) {

        10 -> {
            val lookup = container.a(C5.h_2::class.java)
            D5.a_2()
        }
        else -> {
            val registry = C5.a_2()
            val action = C5.n_2(0)
            val queue = registry.a
            val references = registry.b
            references.add(C5.o_2(registry, queue, references, action))
            val runnable = F.h_2(1, queue, references)
            val thread = Thread(runnable, "MlKitCleaner")
            // As a daemon, the cleaner thread does not keep the process alive once other threads
            // end.
            thread.isDaemon = true
            thread.start()
            registry
        }
    }

    override fun j(item: t6.b_2): Boolean {
        return true
    }

    override fun b(l: Long): Long {
        return l
    }

    override fun i(i1: Int, i2: Int): Boolean {
        return CamcorderProfile.hasProfile(i1, i2)
    }

    override fun e(i1: Int, i2: Int): CamcorderProfile? {
        return CamcorderProfile.get(i1, i2)
    }

    /**
     * The outer lock on u3.a_2.h is held throughout, so only one caller loads at a time. If
     * u3.a_2.a() throws, j stays false and the next call tries again.
     */
    @Throws(IOException::class)
    override fun a() {
        synchronized(u3.a_2.h) {
            val o = u3.a_2.i
            // Only the first call loads the value; later calls return early.
            synchronized(o) {
                if (u3.a_2.j) return
            }
            val a = u3.a_2.a()
            synchronized(o) {
                u3.a_2.k = a
                u3.a_2.j = true
            }
        }
    }
    companion object {

        /**
         * Returns a byte string of the UTF-8 bytes of [p], keeping [p] as its text.
         */
        @JvmStatic
        fun encodeUtf8(p: String): fc.h_2 {
            val bytes = p.toByteArray(Charsets.UTF_8)
            val byteString = fc.h_2(bytes)
            byteString.p = p
            return byteString
        }

        /**
         * The path holds a single straight segment from (f, f1) to (f2, f3).
         */
        @JvmStatic
        fun makePath(f: Float, f1: Float, f2: Float, f3: Float): android.graphics.Path = android.graphics.Path().apply { moveTo(f, f1); lineTo(f2, f3) }

        /**
         * Returns a new byte string containing the hex string's bytes. Throws if [s] has an odd number of hex digits.
         */
        @JvmStatic
        fun decodeHex(s: String): fc.h_2 {
            // Each pair of characters yields one byte: the value for the first is shifted four
            // bits left and added to the value for the second. A six-character string gives three
            // bytes, and a five-character string fails this require with IllegalArgumentException.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = gc.b_2.a(s[i * 2]) shl 4
                val d2 = gc.b_2.a(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return fc.h_2(result)
        }
    }
}
