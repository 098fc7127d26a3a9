/*
 * Type descriptor that declares no members beyond the annotations it inherits.
 */
package reflect;

import kotlin.reflect.KAnnotatedElement;

public interface KType extends KAnnotatedElement {}
