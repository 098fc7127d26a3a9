/*
 * Supplies randomness from the calling thread's ThreadLocalRandom, so no Random instance is shared
 * between threads.
 */
package app.random

import java.util.concurrent.ThreadLocalRandom
import random.RandomProvider

public class ThreadRandomSource : RandomProvider() {
    /**
     * Returns a random integer in the range `0`..`9999`.
     */
    public override fun nextSmallId(): Int {
        return ThreadLocalRandom.current().nextInt(0, 10000)
    }

    /**
     * Each call returns the generator that belongs to the calling thread.
     */
    override fun createRandom(): java.util.Random = ThreadLocalRandom.current()
}
