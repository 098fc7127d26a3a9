package text.escape;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Translates single code points. The API for this class loosely mimics {@link
 * Translator}.
 *
 */
public abstract class CodePointTranslator
        extends Translator {

    /**
     * Translate the specified code point into another.
     *
     * @param codePoint int character input to translate
     * @param out StringWriter to optionally push the translated output to
     * @return boolean as to whether translation occurred or not
     * @throws IOException if and only if the Writer produces an IOException
     */
    public abstract boolean translateCodePoint(int codePoint, StringWriter out)
            throws IOException;

    /**
     * {@inheritDoc}
     */
    @Override
    public final int translate(final String input, final int index, final StringWriter out)
            throws IOException {
        // index must be within input, and a high surrogate there yields the full supplementary
        // code point.
        final int codePoint = Character.codePointAt(input, index);
        final boolean answer = translateCodePoint(codePoint, out);
        // Returns 1 when translateCodePoint wrote output, or 0 to let other translators try.
        if (answer) {
            return 1;
        }
        return 0;
    }
}
