/*
 * Coroutine body that empties the stored session entries and then feeds each previously stored
 * entry back through the session tracker. It reads the list from the tracker's storage manager
 * first, clears storage by saving an empty set, and only then loops. Any writes
 * saveSessionTimestamp makes therefore happen after the clear.
 */
package consent.storage;

import kotlin.ResultKt;
import kotlin.Unit;
import collection.EmptySets;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry;
import device.storage.StorageManager;
import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.List;

public final class SessionRestoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionTracker owner;

    public SessionRestoreCoroutine(SessionTracker sessionTracker, Continuation continuation) {
        super(2, continuation);
        this.owner = sessionTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SessionRestoreCoroutine(this.owner, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance. The first argument must be an CoroutineScope or the
        // cast throws.
        return ((SessionRestoreCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SessionTracker sessionTracker = this.owner;
        // The cast throws ClassCastException if the tracker holds another storage type.
        StorageManager storageManager = (StorageManager) sessionTracker.storageManager;
        List sessionEntries = storageManager.getSessionEntries();
        // Runs after the read so the entries already sit in the local list; with none stored,
        // storage is still rewritten empty and the loop does nothing.
        storageManager.saveSessionEntries(EmptySets.EMPTY);
        Iterator it = sessionEntries.iterator();
        while (it.hasNext()) {
            StorageSessionEntry storageSessionEntry = (StorageSessionEntry) it.next();
            // Note the argument order: the entry's b goes first, a second.
            sessionTracker.saveSessionTimestamp(storageSessionEntry.b, storageSessionEntry.a);
        }
        return Unit.INSTANCE;
    }
}
