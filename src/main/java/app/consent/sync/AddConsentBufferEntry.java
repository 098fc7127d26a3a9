/*
 * Coroutine body that appends saved consent data to the locally stored consents buffer unless an
 * equal entry is already there. It reads the buffer through the ConsentSaver's storage manager,
 * builds an entry from the consent data, and copies the stored list with the new entry appended.
 * It then writes the whole buffer back as JSON under the consents_buffer preference key.
 * RemoveConsentBufferEntry and SyncBufferedConsents read the same stored buffer.
 */
package app.consent.sync;

import kotlin.ResultKt;

import codec.JsonCodec;

import kotlin.Unit;

import collections.CollectionUtils;

import app.consent.sync.ConsentSaver;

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
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class AddConsentBufferEntry extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SaveConsentsData $consentsData;
    public final ConsentSaver this$0;

    public AddConsentBufferEntry(ConsentSaver consentSaver, SaveConsentsData saveConsentsData, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = consentSaver;
        this.$consentsData = saveConsentsData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new AddConsentBufferEntry(this.this$0, this.$consentsData, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance for the given scope and runs invokeSuspend to completion, since
        // the body never suspends and so can return Unit directly.
        AddConsentBufferEntry addConsentBufferEntry = (AddConsentBufferEntry) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit2 = Unit.instance;
        addConsentBufferEntry.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConsentsBuffer consentsBuffer = ((StorageManager) this.this$0.storageManager).getConsentsBuffer();
        // The entry pairs a value taken from the consent data with the data itself;
        // RemoveConsentBufferEntry compares that same value when dropping entries.
        ConsentsBufferEntry consentsBufferEntry = new ConsentsBufferEntry(this.$consentsData.a.e, this.$consentsData);
        List list = consentsBuffer.a;
        // The duplicate check relies on the entry's equals through List.contains; when an equal
        // entry exists, nothing is written.
        if (!list.contains(consentsBufferEntry)) {
            // The stored list is copied rather than changed in place, and a new buffer wraps the
            // copy with the appended entry.
            ArrayList arrayList = CollectionUtils.toArrayList(list);
            arrayList.add(consentsBufferEntry);
            ConsentsBuffer consentsBuffer2 = new ConsentsBuffer(arrayList);
            StorageManager storageManager = (StorageManager) this.this$0.storageManager;
            storageManager.getClass();
            DecoderSupport.ensureMainThread();
            // The key and the serializer must match those used by the remove path, or the two
            // would write buffers the other cannot read back.
            storageManager.prefStore.putString("consents_buffer", JsonCodec.json.encodeToString(ConsentsBuffer.Companion.serializer(), consentsBuffer2));
        }
        return Unit.instance;
    }
}
