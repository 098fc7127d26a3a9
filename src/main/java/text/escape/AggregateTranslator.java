/*
 * Provides two Translator behaviours, selected by the constructor used. One tries translators in
 * array order. The other unescapes numeric character references. payload holds a translator array
 * in mode 0 and an EnumSet of SemiColonPolicy in mode 1, and translate casts it according to mode.
 * In both modes translate returns the number of input chars consumed, and 0 means nothing matched
 * here.
 */
package text.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;

/**
 * Mode 0 tries a list of translators in turn and uses the first one that translates.
 * Mode 1 unescapes numeric entities such as "&#123;" or "&#x7B;".
 */
public final class AggregateTranslator extends Translator {

    public final int mode;
    public final Object payload;

    public AggregateTranslator(Translator[] translators) {
        this.mode = 0;
        // The array is cloned, so later changes to the caller's array do not change the lookup
        // order.
        this.payload = translators.clone();
    }

    public AggregateTranslator(SemiColonPolicy[] semiColonPolicies) {
        this.mode = 1;
        // With no policies given, the set defaults to semiColonRequired.
        if (semiColonPolicies.length > 0) {
            this.payload = EnumSet.copyOf(Arrays.asList(semiColonPolicies));
        } else {
            this.payload = EnumSet.copyOf(Collections.singletonList(SemiColonPolicy.semiColonRequired));
        }
    }

    @Override
    public final int translate(String input, int index, StringWriter out) throws IOException {
        switch (this.mode) {
            case 0:
                // Translators are tried in array order. The first one to consume input wins, and
                // the ones after it never see that position.
                for (Translator translator : (Translator[]) this.payload) {
                    int consumed = translator.translate(input, index, out);
                    if (consumed != 0) {
                        return consumed;
                    }
                }
                return 0;

            default:
                int noMatch = 0;
                int length = input.length();

                // Fewer than three chars from index means no match, for example "&#" at the end of
                // the input.
                if (input.charAt(index) != '&' || index >= length - 2 || input.charAt(index + 1) != '#') {
                    return noMatch;
                }
                int start = index + 2;
                // start moves past an 'x' or 'X' marker. If the marker is the last char, nothing
                // is consumed.
                boolean hex = input.charAt(start) == 'x' || input.charAt(start) == 'X';
                if (hex && (start = index + 3) == length) {
                    return noMatch;
                }
                int end = start;
                // The scan accepts hex letters even in decimal mode. "&#1a;" then fails parseInt
                // and returns 0.
                while (end < length && ((input.charAt(end) >= '0' && input.charAt(end) <= '9') || ((input.charAt(end) >= 'a' && input.charAt(end) <= 'f') || (input.charAt(end) >= 'A' && input.charAt(end) <= 'F')))) {
                    end++;
                }
                boolean hasSemiColon = end != length && input.charAt(end) == ';';
                if (!hasSemiColon) {
                    // semiColonRequired is checked before errorIfNoSemiColon. A set containing
                    // both therefore returns 0 rather than throwing. With only semiColonOptional,
                    // an entity without a semicolon is accepted.
                    if (((EnumSet) this.payload).contains(SemiColonPolicy.semiColonRequired)) {
                        return 0;
                    }
                    if (((EnumSet) this.payload).contains(SemiColonPolicy.errorIfNoSemiColon)) {
                        throw new IllegalArgumentException("Semi-colon required at end of numeric entity");
                    }
                }
                try {
                    // An empty digit run such as "&#;", or a number too large for int, raises
                    // NumberFormatException and returns 0. Example: "&#x41;" at index 0 gives
                    // start 3, end 5 and value 65.
                    int value = Integer.parseInt(input.subSequence(start, end).toString(), hex ? 16 : 10);
                    // Values above 65535 are written as a surrogate pair, e.g. "&#128512;" writes
                    // two chars.
                    if (value > 65535) {
                        // Character.toChars throws IllegalArgumentException for values above the
                        // Unicode maximum.
                        char[] chars = Character.toChars(value);
                        out.write(chars[0]);
                        out.write(chars[1]);
                    } else {
                        // StringWriter.write(int) writes a single char.
                        out.write(value);
                    }
                    // The consumed length includes the semicolon, e.g. "&#65;" at 0 returns 5.
                    return (end + (hasSemiColon ? 1 : 0)) - index;
                } catch (NumberFormatException e) {
                    return 0;
                }
        }
    }
}
