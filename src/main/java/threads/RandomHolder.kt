package threads

import java.util.Random

/**
 * One [Random] per thread, made on the thread's first get.
 */
class RandomHolder(val kind: Int) : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
