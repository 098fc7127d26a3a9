/*
 * Looks up Throwable's public addSuppressed(Throwable) method by reflection once, when the object
 * is first used. It stores that method, or null if no match is found.
 */
package app.errors2

import java.lang.reflect.Method

object Throwables {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val throwable = Throwable::class.java
        val methods = throwable.methods
        addSuppressedMethod = methods.firstOrNull { m ->
            m.name == "addSuppressed" &&
                    m.parameterTypes.size == 1 &&
                    m.parameterTypes[0] == Throwable::class.java
        }
        // Only probed for; the result is not kept
        methods.firstOrNull { m -> m.name == "getSuppressed" }
    }

}
