package app.consent.sync;

import result.ResultUtils;

import codec.JsonCodec;

import runtime.Unit2;

import collections.CollectionUtils;

import app.consent.sync.ConsentSaver;

import app.coroutine.CoroutineSingletons;

import app.coroutines.AsyncStarter;

import app.coroutines2.Continuation2;

import app.coroutines3.SuspendLambda2;

import app.support.DecoderSupport;

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer;
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData;

import device.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

import functions.Function2;

/**
 * Coroutine body that appends one consent save to the buffer stored under consents_buffer, unless
 * an equal entry is already there.
 */
public final class AddConsentBufferEntry extends SuspendLambda2 implements Function2 {
    public final SaveConsentsData $consentsData;
    public final ConsentSaver this$0;

    public AddConsentBufferEntry(ConsentSaver consentSaver, SaveConsentsData saveConsentsData, Continuation2 continuation2) {
        super(2, continuation2);
        this.this$0 = consentSaver;
        this.$consentsData = saveConsentsData;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new AddConsentBufferEntry(this.this$0, this.$consentsData, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body once and returns Unit; invokeSuspend here always returns Unit and never
        // the suspended marker.
        AddConsentBufferEntry addConsentBufferEntry = (AddConsentBufferEntry) create((AsyncStarter) obj, (Continuation2) obj2);
        Unit2 unit2 = Unit2.instance;
        addConsentBufferEntry.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before storage is read or written.
        ResultUtils.throwOnFailure(obj);
        ConsentsBuffer consentsBuffer = ((StorageManager) this.this$0.storageManager).getConsentsBuffer();
        // The entry pairs $consentsData.a.e with the whole data, so equality below compares both.
        ConsentsBufferEntry consentsBufferEntry = new ConsentsBufferEntry(this.$consentsData.a.e, this.$consentsData);
        List list = consentsBuffer.a;
        // An equal entry already buffered means nothing is written, which keeps duplicates out of
        // the buffer.
        if (!list.contains(consentsBufferEntry)) {
            ArrayList arrayList = CollectionUtils.toArrayList(list);
            arrayList.add(consentsBufferEntry);
            // The whole buffer is re-encoded as JSON and replaces the stored string; it is not an
            // incremental append.
            ConsentsBuffer consentsBuffer2 = new ConsentsBuffer(arrayList);
            StorageManager storageManager = (StorageManager) this.this$0.storageManager;
            storageManager.getClass();
            // Called before every preference write in this class and in RemoveConsentBufferEntry.
            DecoderSupport.ensureMainThread();
            storageManager.prefStore.putString("consents_buffer", JsonCodec.json.encodeToString(ConsentsBuffer.Companion.serializer(), consentsBuffer2));
        }
        return Unit2.instance;
    }
}
