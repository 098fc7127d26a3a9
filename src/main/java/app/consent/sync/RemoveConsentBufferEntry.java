/*
 * Coroutine body that drops the entries matching the given consent data from the stored consents
 * buffer, using the same value that AddConsentBufferEntry puts into each entry. It copies the
 * non-matching entries into a new list, wraps them in a new buffer and writes it back as JSON
 * under the consents_buffer preference key, replacing the previous buffer.
 */
package app.consent.sync;

import kotlin.ResultKt;

import codec.JsonCodec;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.support.DecoderSupport;

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer;
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData;

import device.storage.StorageManager;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class RemoveConsentBufferEntry extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SaveConsentsData $consentsData;
    public final ConsentSaver this$0;

    public RemoveConsentBufferEntry(ConsentSaver consentSaver, SaveConsentsData saveConsentsData, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = consentSaver;
        this.$consentsData = saveConsentsData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new RemoveConsentBufferEntry(this.this$0, this.$consentsData, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance and runs invokeSuspend to completion with Unit, since the body
        // has no suspension point.
        RemoveConsentBufferEntry removeConsentBufferEntry = (RemoveConsentBufferEntry) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit2 = Unit.instance;
        removeConsentBufferEntry.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Iterable<ConsentsBufferEntry> iterable = ((StorageManager) this.this$0.storageManager).getConsentsBuffer().a;
        ArrayList arrayList = new ArrayList();
        for (ConsentsBufferEntry consentsBufferEntry : iterable) {
            // Only non-matching entries are copied, so several matching entries are all removed in
            // one pass.
            if (consentsBufferEntry.a != this.$consentsData.a.e) {
                arrayList.add(consentsBufferEntry);
            }
        }
        // On an empty buffer or with no match, the new buffer holds the same entries as before.
        ConsentsBuffer consentsBuffer = new ConsentsBuffer(arrayList);
        StorageManager storageManager = (StorageManager) this.this$0.storageManager;
        storageManager.getClass();
        DecoderSupport.ensureMainThread();
        // Unlike the add path, the buffer is written on every run, even when nothing was removed.
        storageManager.prefStore.putString("consents_buffer", JsonCodec.json.encodeToString(ConsentsBuffer.Companion.serializer(), consentsBuffer));
        return Unit.instance;
    }
}
