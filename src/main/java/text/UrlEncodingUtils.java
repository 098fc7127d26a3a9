package text;

import android.net.Uri;

/**
 * Makes a media URL safe to hand to another app: characters a URL may not hold (spaces, umlauts)
 * are percent-encoded, while its separators and any existing escapes stay as they are.
 */
public final class UrlEncodingUtils {
    private UrlEncodingUtils() {
    }

    public static String encodeUrl(String url) {
        return url == null ? null : Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~");
    }
}
