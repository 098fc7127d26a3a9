package app.ui4;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import eu.galdarex.bgrouplibrary.activities.WebViewActivity;

public final class WebPageClient extends WebViewClient {
    public final WebViewActivity activity;
    public final String archivePath;

    public WebPageClient(WebViewActivity webViewActivity, String str) {
        this.activity = webViewActivity;
        this.archivePath = str;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        WebViewActivity webViewActivity = this.activity;
        // With zero content height, the page is reloaded and the progress bar stays visible.
        // retryCount is then not raised, so error fallback stays possible.
        if (webViewActivity.webView != null && webViewActivity.webView.getContentHeight() == 0) {
            webViewActivity.webView.reload();
        } else {
            View view = webViewActivity.progressBar;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // The archive is written only while hasLoaded is false. Once the fallback has run,
            // later pages are not saved over it.
            if (webViewActivity.webView != null && webViewActivity.webView.getOriginalUrl() != null && !webViewActivity.hasLoaded) {
                webViewActivity.webView.saveWebArchive(this.archivePath);
            }
            // Counts finished pages. From 1 on, onReceivedError no longer loads the fallback.
            webViewActivity.retryCount++;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        View view = this.activity.progressBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        WebViewActivity webViewActivity = this.activity;
        // The fallback runs only when no page has finished and no fallback has run yet; hasLoaded
        // then blocks further archive saves and fallbacks.
        if (webViewActivity.retryCount < 1 && !webViewActivity.hasLoaded) {
            WebView webView2 = webViewActivity.webView;
            if (webView2 != null) {
                webView2.loadUrl(webViewActivity.resolveUrl(webViewActivity.url, this.archivePath));
                webViewActivity.hasLoaded = true;
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every certificate error stops the load; no error is ever accepted.
        sslErrorHandler.cancel();
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        if (uri.startsWith("http://")) {
            try {
                URLConnection openConnection = new URL(uri.replace("http://", "https://")).openConnection();
                String mimeType = openConnection.getContentType();
                String charset = null;
                if (mimeType != null) {
                    // Splits the header into the MIME type and its parameters. For example,
                    // text/html; charset="UTF-8" gives the type text/html and the charset UTF-8.
                    // The parameter name is matched without regard to case, and a later charset
                    // parameter wins.
                    String[] parts = mimeType.split(";");
                    mimeType = parts[0].trim();
                    for (int i = 1; i < parts.length; i++) {
                        String part = parts[i].trim();
                        if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                            charset = part.substring(8).replace("\"", "").trim();
                        }
                    }
                }
                // Opening the stream carries out the request, and a network failure here goes to
                // the catch below.
                InputStream in = openConnection.getInputStream();
                // A gzip-encoded body is unzipped, so the WebView gets plain bytes.
                if ("gzip".equalsIgnoreCase(openConnection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                return new WebResourceResponse(mimeType, charset, in);
            } catch (Exception e) {
                String str2 = this.activity.className;
                e.toString();
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
