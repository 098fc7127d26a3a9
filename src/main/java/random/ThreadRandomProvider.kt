/*
 * Hands out Random instances taken from a RandomHolder created with 8.
 */
package random

import threads.RandomHolder
import java.util.Random

class ThreadRandomProvider : RandomProvider() {

    private val randoms: RandomHolder = RandomHolder(8)

    override fun getRandom(): Random = randoms.get()
}
