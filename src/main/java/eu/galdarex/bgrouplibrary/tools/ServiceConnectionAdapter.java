package eu.galdarex.bgrouplibrary.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.core2.ScannerBinder;
import app.core2.ScannerServiceConnection;

import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

/**
 * The scanner queue service's connection (type 0): the owner is its ScannerServiceConnection.
 */
public final class ServiceConnectionAdapter implements ServiceConnection {
    // selects which kind of owner this connection serves
    public final int type;
    public final Object owner;

    public ServiceConnectionAdapter(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.type) {
            case 0:
                // Type 0 rejects any binder that does not implement ServiceProvider before
                // casting. The cast that follows also assumes the binder is a ScannerBinder.
                if (!(iBinder instanceof ServiceProvider)) {
                    throw new IllegalArgumentException("Binder should be of type ServiceProvider");
                }
                ScannerQueueService service = ((ScannerBinder) ((ServiceProvider) iBinder)).service;
                ScannerServiceConnection scannerServiceConnection = (ScannerServiceConnection) this.owner;
                // The service and bound flag are set before onBound, so the listener can use the
                // service straight away.
                scannerServiceConnection.service = service;
                scannerServiceConnection.bound = true;
                scannerServiceConnection.listener.onBound();
                return;
            default:
                // The other types, library roles merged in by the shrinker, are in
                // LibraryServiceConnectionAdapter.
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.type) {
            case 0:
                ScannerServiceConnection scannerServiceConnection = (ScannerServiceConnection) this.owner;
                // The listener is told before the fields are cleared, so onUnbound can still read
                // the service.
                scannerServiceConnection.listener.onUnbound();
                scannerServiceConnection.bound = false;
                scannerServiceConnection.service = null;
                return;
            default:
                // The other types, library roles merged in by the shrinker, are in
                // LibraryServiceConnectionAdapter.
                return;
        }
    }
}
