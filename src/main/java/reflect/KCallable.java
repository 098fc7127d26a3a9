/*
 * Describes a callable Kotlin element: invoking it positionally or through a map, and inspecting
 * its parameters, return type, type parameters, visibility and modality.
 */
package reflect;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KVisibility;

import java.util.List;
import java.util.Map;

public interface KCallable extends KAnnotatedElement {

    Object call(Object... args);

    Object callBy(Map map);

    List getParameters();

    KType getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
