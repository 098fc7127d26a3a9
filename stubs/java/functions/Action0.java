package functions;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin's Function0 under the name the shrunk code gives it (a no-argument action whose invoke
 * returns a value).
 */
public interface Action0 extends Function0<Object> {
}
