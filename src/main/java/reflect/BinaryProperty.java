/*
 * Kotlin property type that can also be called as a two-argument function.
 */
package reflect;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function2;

public interface BinaryProperty extends KProperty, Function2 {}
