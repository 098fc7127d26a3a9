/*
 * Function object that accepts a Boolean and discards it; the three shared instances differ only
 * in kind.
 */
package app.consent.ui

class BooleanConsumer(val kind: Int) :
    (Boolean) -> Unit {
    override fun invoke(v: Boolean) = Unit

    companion object {
        val unusedResult: (Boolean) -> Unit = BooleanConsumer(0)
        val ignoreResult: (Boolean) -> Unit = BooleanConsumer(1)
        val logResult: (Boolean) -> Unit = BooleanConsumer(2)
    }
}
