/*
 * Raw Predicate whose check depends on kind: 0 and 1 both match OVERRIDE_READ_ONLY, and any other
 * kind matches a non-null Element.
 */
package app.files;

import elements.Element;

import java.util.Objects;
import java.util.function.Predicate;

public final class OptionPredicate implements Predicate {
    // Selects which check test() performs
    public final int kind;

    public OptionPredicate(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // A value of the wrong type throws ClassCastException from the cast.
        switch (this.kind) {
            case 0:
                return ((DeleteOption) obj) == DeleteOption.OVERRIDE_READ_ONLY;
            case 1:
                return DeleteOption.OVERRIDE_READ_ONLY == ((DeleteOption) obj);
            default:
                return Objects.nonNull((Element) obj);
        }
    }
}
