package random

import java.util.Random

/**
 * A source of [Random] generators: createRandom makes one, getRandom returns the one in use and
 * nextSmallId draws from it.
 */
abstract class RandomProvider {
    open fun createRandom(): Random = Random()

    open fun getRandom(): Random = createRandom()

    open fun nextSmallId(): Int = getRandom().nextInt(10000)
}
