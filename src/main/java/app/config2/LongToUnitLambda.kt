/*
 * Shared callbacks taking a Long; invoke ignores both its argument and kind.
 */
package app.config2

class LongToUnitLambda private constructor(private val kind: Int) : (Long) -> Unit {
    override fun invoke(p1: Long) = Unit

    companion object {
        val DEFAULT = LongToUnitLambda(0)
        val ALTERNATE = LongToUnitLambda(1)
    }
}
