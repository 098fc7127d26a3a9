package codec;

import java.nio.charset.Charset;

/**
 * The text encoding a bit stream falls back to when it names none: the platform's, and whether
 * that one is a Japanese encoding, so that Shift_JIS is assumed for doubtful bytes.
 */
public final class EncodingDefaults {
    public static final String defaultEncoding = Charset.defaultCharset().name();
    public static final boolean assumeShiftJIS =
            "SJIS".equalsIgnoreCase(defaultEncoding) || "Shift_JIS".equalsIgnoreCase(defaultEncoding)
                    || "EUC_JP".equalsIgnoreCase(defaultEncoding);

    private EncodingDefaults() {
    }
}
