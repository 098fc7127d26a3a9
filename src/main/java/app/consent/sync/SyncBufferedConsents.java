/*
 * Coroutine body that resends buffered consents. It reads the stored consents buffer, keeps the
 * entries that pass the filter built from MultiComparator, and hands each kept entry's stored data
 * to ConsentSaver.sendConsent in list order. It does not write the buffer itself, so any removal
 * after a send has to happen elsewhere, for example through RemoveConsentBufferEntry.
 */
package app.consent.sync;

import kotlin.ResultKt;

import kotlin.Unit;

import collections.CollectionUtils;

import app.consent.MultiComparator;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;

import device.storage.StorageManager;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;

public final class SyncBufferedConsents extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsentSaver this$0;

    public SyncBufferedConsents(ConsentSaver consentSaver, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = consentSaver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SyncBufferedConsents(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance and runs invokeSuspend to completion, returning Unit because
        // the body never suspends.
        SyncBufferedConsents syncBufferedConsents = (SyncBufferedConsents) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit2 = Unit.instance;
        syncBufferedConsents.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The filter result is iterated, so the stored buffer list is not changed here.
        Iterator it = CollectionUtils.filter((Iterable) ((StorageManager) this.this$0.storageManager).getConsentsBuffer().a, new MultiComparator(19)).iterator();
        while (it.hasNext()) {
            // Sends run one after another on this coroutine; an empty buffer or an empty filter
            // result sends nothing.
            this.this$0.sendConsent(((ConsentsBufferEntry) it.next()).b);
        }
        return Unit.instance;
    }
}
