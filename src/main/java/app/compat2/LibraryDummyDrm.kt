/*
 * Implements several interfaces, with kind deciding what get and h build. Most of its DRM-style
 * methods refuse to work. Every method taking byte arrays throws IllegalStateException, except g,
 * which does nothing. Opening a session through e throws MediaDrmException instead. n and release
 * do nothing, m always returns 1, and j accepts every item. For kind 2, get wraps a new
 * single-thread executor. For other kinds it builds one delay entry for each priority and checks
 * that none is left out.
 */
package app.compat2

import android.media.MediaDrmException
import eu.galdarex.bgrouplibrary.tools.MultiplexedCallbacks
import o2.b_2
import o2.c_2
import o2.e_2
import y2.v_2
import y2.w_2
import y2.x_2
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class LibraryDummyDrm(val kind: Int) : k2.b_2, w1.i, x_2, I4.f_2 {

    /**
     * None of the four strings is stored, so this constructor always yields kind 1.
     */
    constructor(acceptAll: String, denyAll: String, more: String, save: String) : this(1)

    override fun get(): Any = when (kind) {
        2 -> {
            E.f_2(Executors.newSingleThreadExecutor(), 1)
        }
        else -> {
            val clock = MultiplexedCallbacks(3)

            // Scheduling delays per priority
            val map = HashMap<f2.e_2, c_2>()
            val defaultFlags = Collections.emptySet<e_2>()
            if (defaultFlags == null) {
                throw NullPointerException("Null flags")
            }
            // DEFAULT gets 30,000 and one day (86,400,000 ms) with no flags. HIGHEST gets 1,000
            // and one day, and VERY_LOW gets one day twice with only DEVICE_IDLE set.
            map[f2.e_2.DEFAULT] = c_2(30000, TimeUnit.DAYS.toMillis(1), defaultFlags)
            val highestFlags = Collections.emptySet<e_2>()
            if (highestFlags == null) {
                throw NullPointerException("Null flags")
            }
            map[f2.e_2.HIGHEST] = c_2(1000.toLong(), TimeUnit.DAYS.toMillis(1), highestFlags)
            if (Collections.emptySet<e_2>() == null) {
                throw NullPointerException("Null flags")
            }
            val idleFlags = Collections.unmodifiableSet(HashSet(listOf(e_2.DEVICE_IDLE)))
            if (idleFlags == null) {
                throw NullPointerException("Null flags")
            }
            map[f2.e_2.VERY_LOW] = c_2(TimeUnit.DAYS.toMillis(1), TimeUnit.DAYS.toMillis(1), idleFlags)
            // This throws if a value of the priority enum has no entry, so adding a priority
            // requires adding its delays here.
            if (map.keys.size < f2.e_2.values().size) {
                throw IllegalStateException("Not all priorities have been configured")
            }
            HashMap<Any, Any>()
            b_2(clock, map)
        }
    }

    override fun a(bytes: ByteArray): Map<*, *> {
        throw IllegalStateException()
    }

    override fun b(): w_2 {
        throw IllegalStateException()
    }

    override fun d(bytes: ByteArray): x2.a_2 {
        throw IllegalStateException()
    }

    @Throws(MediaDrmException::class)
    override fun e(): ByteArray {
        throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
    }

    override fun f(bytes: ByteArray, otherBytes: ByteArray) {
        throw IllegalStateException()
    }

    override fun g(bytes: ByteArray) {

    }

    /**
     * Kind 11 builds its result from the container's C5.i dependency, and every other kind from
     * its A5.a_2 dependency.
     */
    override fun h(container: app.core3.S_2): Any = when (kind) {
        11 -> {
            C5.d_2(container.c(C5.i::class.java))
        }
        else -> {
            val dependency = container.c(A5.a_2::class.java)
            B5.c_2(dependency)
        }
    }

    override fun i(bytes: ByteArray, otherBytes: ByteArray): ByteArray {
        throw IllegalStateException()
    }

    override fun j(item: t6.b_2): Boolean {
        return true
    }

    override fun k(bytes: ByteArray) {
        throw IllegalStateException()
    }

    override fun l(bytes: ByteArray, list: List<*>, type: Int, map: HashMap<*, *>): v_2 {
        throw IllegalStateException()
    }

    override fun m(): Int {
        return 1
    }

    override fun n(listener: t.c0_2) {

    }

    override fun o(s: String, bytes: ByteArray): Boolean {
        throw IllegalStateException()
    }

    override fun release() {

    }
}
