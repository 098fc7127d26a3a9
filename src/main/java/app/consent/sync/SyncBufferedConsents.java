package app.consent.sync;

import result.ResultUtils;

import runtime.Unit2;

import collections.CollectionUtils;

import app.consent.MultiComparator;

import app.coroutine.CoroutineSingletons;

import app.coroutines.AsyncStarter;

import app.coroutines2.Continuation2;

import app.coroutines3.SuspendLambda2;

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;

import device.storage.StorageManager;

import java.util.Iterator;

import functions.Function2;

/**
 * Coroutine body that resends buffered consents through ConsentSaver.sendConsent.
 */
public final class SyncBufferedConsents extends SuspendLambda2 implements Function2 {
    public final ConsentSaver this$0;

    public SyncBufferedConsents(ConsentSaver consentSaver, Continuation2 continuation2) {
        super(2, continuation2);
        this.this$0 = consentSaver;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new SyncBufferedConsents(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncBufferedConsents syncBufferedConsents = (SyncBufferedConsents) create((AsyncStarter) obj, (Continuation2) obj2);
        Unit2 unit2 = Unit2.instance;
        syncBufferedConsents.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // Only entries passing the MultiComparator(19) filter are sent. This body neither removes
        // nor rewrites buffer entries.
        Iterator it = CollectionUtils.filter((Iterable) ((StorageManager) this.this$0.storageManager).getConsentsBuffer().a, new MultiComparator(19)).iterator();
        while (it.hasNext()) {
            // One sendConsent call per passing entry, with that entry's b as the data.
            this.this$0.sendConsent(((ConsentsBufferEntry) it.next()).b);
        }
        return Unit2.instance;
    }
}
