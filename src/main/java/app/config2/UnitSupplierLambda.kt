/*
 * Shared no-argument callbacks; invoke ignores kind and simply returns Unit.
 */
package app.config2

class UnitSupplierLambda private constructor(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val DEFAULT = UnitSupplierLambda(0)
        val ALTERNATE = UnitSupplierLambda(1)
    }
}
