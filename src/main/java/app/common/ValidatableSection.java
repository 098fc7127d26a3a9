/*
 * A Validatable with no members of its own, used as the type for validatable sections such as
 * ValidatableGroup.
 */
package app.common;

public interface ValidatableSection extends Validatable {
}
