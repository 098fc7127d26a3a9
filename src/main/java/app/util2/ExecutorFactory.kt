/*
 * Builds ExecutorWrapper instances around qualified Executor bindings resolved from a
 * ComponentResolver. The integer type selects the qualifier: 0 background, 1 lite, 2 blocking, and
 * any other value the UI executor. The four companion instances cover these cases, so callers need
 * not construct their own. Each call to h does a fresh lookup and returns a new wrapper.
 */
package app.util2

import app.component.DependencyUtils
import app.core3.ComponentResolver
import app.executor.ExecutorWrapper
import app.qualifier.BackgroundQualifier
import app.qualifier.BlockingQualifier
import app.qualifier.LiteQualifier
import app.qualifier.UiQualifier
import java.util.concurrent.Executor

class ExecutorFactory(val type: Int) : I4.f_2 {
    companion object {
        val BACKGROUND_EXECUTOR_FACTORY =
            ExecutorFactory(0)
        val LITE_EXECUTOR_FACTORY =
            ExecutorFactory(1)
        val BLOCKING_EXECUTOR_FACTORY =
            ExecutorFactory(
                2,
            )
        val UI_EXECUTOR_FACTORY = ExecutorFactory(3)
    }

    /**
     * The resolved binding is cast to Executor, so a binding of another type throws
     * ClassCastException. Any unlisted type, 5 for instance, falls to the UiQualifier branch.
     */
    override fun h(target: ComponentResolver): Any {
        return when (type) {
            0 ->
                ExecutorWrapper(
                    target.get(
                        (
                            DependencyUtils(
                                BackgroundQualifier::class.java,
                                Executor::class.java,
                            )
                        ),
                    ) as Executor,
                )

            1 ->
                ExecutorWrapper(
                    target.get(
                        (
                            DependencyUtils(
                                LiteQualifier::class.java,
                                Executor::class.java,
                            )
                        ),
                    ) as Executor,
                )

            2 ->
                ExecutorWrapper(
                    target.get(
                        (
                            DependencyUtils(
                                BlockingQualifier::class.java,
                                Executor::class.java,
                            )
                        ),
                    ) as Executor,
                )

            else ->
                ExecutorWrapper(
                    target.get(
                        (
                            DependencyUtils(
                                UiQualifier::class.java,
                                Executor::class.java,
                            )
                        ),
                    ) as Executor,
                )
        }
    }
}
