package text.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Mode 0 escapes code points outside 32..127 as "\\uXXXX".
 * Other modes consume surrogate code points without writing anything.
 */
public final class UnicodeEscaper extends CodePointTranslator {

    public final int mode;

    public UnicodeEscaper(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean translateCodePoint(int codePoint, StringWriter out) throws IOException {
        boolean escaped = false;
        switch (this.mode) {
            case 0:
                // 127 itself is kept, while 128 and above are escaped, as are control chars below
                // 32.
                if (codePoint < 32 || codePoint > 127) {
                    // Supplementary code points are written as two escapes, one for each surrogate
                    // half. The halves lie between 0xD800 and 0xDFFF, so each one gets four hex
                    // digits.
                    if (codePoint > 65535) {
                        char[] chars = Character.toChars(codePoint);
                        out.write("\\u" + Integer.toHexString(chars[0]).toUpperCase(Locale.ENGLISH) + "\\u" + Integer.toHexString(chars[1]).toUpperCase(Locale.ENGLISH));
                    } else {
                        out.write("\\u");
                        // The code point is split into four 4-bit nibbles, most significant first.
                        // For 233 these are 0, 0, 14 and 9.
                        out.write(HEX_DIGITS[(codePoint >> 12) & 15]);
                        out.write(HEX_DIGITS[(codePoint >> 8) & 15]);
                        out.write(HEX_DIGITS[(codePoint >> 4) & 15]);
                        out.write(HEX_DIGITS[codePoint & 15]);
                    }
                    escaped = true;
                }
                return escaped;

            default:
                // 55296..57343 is the UTF-16 surrogate range. Returning true with no output drops
                // the char.
                if (codePoint >= 55296 && codePoint <= 57343) {
                    return true;
                }
                return false;
        }
    }
}
