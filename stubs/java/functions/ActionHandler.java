package functions;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's Function1 under the name the shrunk code gives it (a one-argument action whose invoke
 * returns a value).
 */
public interface ActionHandler extends Function1<Object, Object> {
}
