/*
 * Dispatches both ServiceConnection callbacks on the type chosen at construction and reads the
 * owner as that type's object. For type 1 the owner is a ServiceConnectionController: each event
 * is logged with the component name and then posted to the controller's handler as a runnable, so
 * the binder or disconnect work runs on that handler's thread, not inside the callback. For any
 * other type the owner is a MessengerQueueClient: connecting wraps the binder in a Messenger and
 * hands the messages queued so far to a coroutine on the client's context, and disconnecting
 * clears the messenger.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import connection.ConnectedRunnable;
import connection.DisconnectedRunnable;
import connection.ServiceConnectionController;
import app.coroutines2.CoroutineContext;
import app.coroutines.CoroutineLauncher;
import app.process.ScannerSyncCoroutine;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The library roles that the shrinker merged into ServiceConnectionAdapter: a service connection
 * controller's binder handoff (type 1) and a messenger client that sends its queued messages once
 * bound (any other type). Nothing in the app builds them, and their classes are not in this build.
 */
public final class LibraryServiceConnectionAdapter implements ServiceConnection {
    // selects which kind of owner this connection serves
    public final int type;
    public final Object owner;

    /**
     * The type must match the owner's class, because each callback casts the owner by type; a
     * mismatched pair fails with a ClassCastException at the first callback.
     */
    public LibraryServiceConnectionAdapter(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.type) {
            case 1:
                ServiceConnectionController serviceConnectionController = (ServiceConnectionController) this.owner;
                serviceConnectionController.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                serviceConnectionController.getHandler().post(new ConnectedRunnable(this, iBinder));
                return;
            default:
                MessengerQueueClient messengerQueueClient = (MessengerQueueClient) this.owner;
                ((LinkedBlockingDeque) messengerQueueClient.queue).size();
                // The messenger is set before the queue is taken; drainTo then moves every message
                // waiting at this moment into the list and leaves the deque empty, so each message
                // goes to the coroutine once.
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
            case 1:
                ServiceConnectionController serviceConnectionController = (ServiceConnectionController) this.owner;
                serviceConnectionController.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                serviceConnectionController.getHandler().post(new DisconnectedRunnable(this, 0));
                return;
            default:
                MessengerQueueClient messengerQueueClient = (MessengerQueueClient) this.owner;
                // Only the messenger is cleared; the queue is not touched here.
                messengerQueueClient.messenger = null;
                return;
        }
    }
}
