package scanservice;

import app.core2.ScannerServiceConnection;

/**
 * A scan report page that works with the scanner queue service: told when the screen's connection
 * to the service is bound and when it is let go.
 */
public interface ScanServiceListener {
    void onBound(ScannerServiceConnection connection);

    void onUnbound();
}
