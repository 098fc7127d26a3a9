package consent.storage;

import result.ResultUtils;
import core.Unit2;
import collection.EmptySets;
import app.coroutine.CoroutineSingletons;
import app.coroutines.AsyncStarter;
import app.coroutines2.Continuation2;
import app.coroutines3.SuspendLambda2;
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry;
import device.storage.StorageManager;
import function.Function2;

import java.util.Iterator;
import java.util.List;

/**
 * Coroutine body that moves the stored session entries into the SessionTracker through
 * saveSessionTimestamp.
 */
public final class SessionRestoreCoroutine extends SuspendLambda2 implements Function2 {
    public final SessionTracker owner;

    public SessionRestoreCoroutine(SessionTracker sessionTracker, Continuation2 continuation) {
        super(2, continuation);
        this.owner = sessionTracker;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new SessionRestoreCoroutine(this.owner, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance. The first argument must be an AsyncStarter or the
        // cast throws.
        return ((SessionRestoreCoroutine) create((AsyncStarter) obj, (Continuation2) obj2)).invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.check($result);
        SessionTracker sessionTracker = this.owner;
        StorageManager storageManager = (StorageManager) sessionTracker.storageManager;
        List sessionEntries = storageManager.getSessionEntries();
        // The stored list is emptied before the replay, which then works only from the copy read
        // above.
        storageManager.saveSessionEntries(EmptySets.EMPTY);
        Iterator it = sessionEntries.iterator();
        while (it.hasNext()) {
            StorageSessionEntry storageSessionEntry = (StorageSessionEntry) it.next();
            // Field b is passed first and field a second.
            sessionTracker.saveSessionTimestamp(storageSessionEntry.b, storageSessionEntry.a);
        }
        return Unit2.INSTANCE;
    }
}
