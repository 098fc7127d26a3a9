/*
 * Adds nothing to WebChromeClient, so each callback keeps its default behaviour.
 */
package app.ui4;

import android.webkit.WebChromeClient;

public final class PlainWebChromeClient extends WebChromeClient {
}
