package reflect;

/**
 * Adds nothing beyond the annotations of KAnnotatedElement.
 */
public interface KType extends KAnnotatedElement {}
