package eu.galdarex.bgrouplibrary.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import app.core2.ScannerBinder;
import app.core2.ScannerServiceConnection;
import connection.ConnectedRunnable;
import connection.DisconnectedRunnable;
import connection.ServiceConnectionController;
import app.coroutines2.CoroutineContext;
import app.coroutines.CoroutineLauncher;
import app.process.ScannerSyncCoroutine;

import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * One connection class serves three owner kinds. The owner is cast according to type (0, 1 or any
 * other value), so a mismatched type and owner fail with ClassCastException on the first callback.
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
            case 1:
                ServiceConnectionController serviceConnectionController = (ServiceConnectionController) this.owner;
                serviceConnectionController.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                // The binder is handed to the controller's handler, so connect and disconnect work
                // runs on that handler's thread, in posting order.
                serviceConnectionController.getHandler().post(new ConnectedRunnable(this, iBinder));
                return;
            default:
                MessengerQueueClient messengerQueueClient = (MessengerQueueClient) this.owner;
                ((LinkedBlockingDeque) messengerQueueClient.queue).size();
                // The messenger is assigned first. drainTo then empties the queue of everything
                // buffered while unbound, and that snapshot is sent by a coroutine.
                messengerQueueClient.messenger = new Messenger(iBinder);
                ArrayList arrayList = new ArrayList();
                ((LinkedBlockingDeque) messengerQueueClient.queue).drainTo(arrayList);
                CoroutineLauncher.launch(CoroutineLauncher.scopeOf((CoroutineContext) messengerQueueClient.coroutineContext), null, new ScannerSyncCoroutine(messengerQueueClient, arrayList, null), 3);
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
            case 1:
                ServiceConnectionController serviceConnectionController = (ServiceConnectionController) this.owner;
                serviceConnectionController.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                serviceConnectionController.getHandler().post(new DisconnectedRunnable(this, 0));
                return;
            default:
                MessengerQueueClient messengerQueueClient = (MessengerQueueClient) this.owner;
                // A null messenger marks this client as unbound.
                messengerQueueClient.messenger = null;
                return;
        }
    }
}
