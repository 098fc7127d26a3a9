/*
 * Callable that also reports its Kotlin function modifiers: external, infix, inline, operator and
 * suspend.
 */
package reflect;

import kotlin.Function;

public interface KFunction extends KCallable, Function {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
