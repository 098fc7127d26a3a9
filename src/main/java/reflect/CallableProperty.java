package reflect;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function0;

/**
 * A property that can also be used as a Function0.
 */
public interface CallableProperty extends KProperty, Function0 {}
