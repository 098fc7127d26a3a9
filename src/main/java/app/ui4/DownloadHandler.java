package app.ui4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download started in the web view (a PDF behind a legal page, for example) is handed to an app
 * that can show it.
 */
public final class DownloadHandler implements DownloadListener {
    public final Activity activity;

    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), mimetype);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device opens this type; the page stays as it is.
        }
    }
}
