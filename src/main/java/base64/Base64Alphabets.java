/*
 * Builds the shared MIME Base64 alphabet configuration once, when the class loads, and derives a
 * URL-style alphabet from the same 64 characters.
 */
package base64;

public abstract class Base64Alphabets {
    public static final AlphabetConfig mimeConfig;

    static {
        AlphabetConfig alphabetConfig = new AlphabetConfig("MIME", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", true, '=', 76);
        mimeConfig = new AlphabetConfig(alphabetConfig);
        int[] iArr = new int[128];
        char[] cArr = new char[64];
        byte[] bArr = new byte[64];
        byte[] bArr2 = alphabetConfig.encodeBytes;
        System.arraycopy(bArr2, 0, bArr, 0, bArr2.length);
        char[] cArr2 = alphabetConfig.encodeChars;
        System.arraycopy(cArr2, 0, cArr, 0, cArr2.length);
        int[] iArr2 = alphabetConfig.decodeTable;
        System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
        StringBuilder sb = new StringBuilder("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        // The URL variant replaces '+' with '-' and '/' with '_', so the other 62 characters keep
        // their positions.
        sb.setCharAt(sb.indexOf("+"), '-');
        sb.setCharAt(sb.indexOf("/"), '_');
        new AlphabetConfig("MODIFIED-FOR-URL", sb.toString(), false, (char) 0, Integer.MAX_VALUE);
    }
}
