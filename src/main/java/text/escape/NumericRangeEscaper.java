package text.escape;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Translate a range of values to their Numerical HTML entity.
 */
public final class NumericRangeEscaper extends CodePointTranslator {

    public final int lowest;
    public final int highest;

    /**
     * <p>
     * Constructs a <code>NumericRangeEscaper</code> for the specified range.
     * </p>
     *
     * @param lowest below this is not translated
     * @param highest above this is not translated
     */
    public NumericRangeEscaper(int lowest, int highest) {
        // lowest <= highest is not checked, and an inverted range escapes nothing.
        this.lowest = lowest;
        this.highest = highest;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean translateCodePoint(int codePoint, StringWriter out) throws IOException {
        // Both bounds are inclusive, e.g. range 160..255 turns 233 into "&#233;".
        if (codePoint >= lowest && codePoint <= highest) {
            out.write("&#");
            out.write(Integer.toString(codePoint, 10));
            out.write(';');
            return true;
        }
        return false;
    }
}
