/*
 * Fetches a single item as a coroutine body. invokeSuspend gets an ApiService from
 * BaseRepository.createService and calls fetchItem with the captured key and name. It passes the
 * reply to BaseRepository.toErrorResult and posts the DataResult to the captured MutableLiveData.
 * invoke makes a fresh copy through create and runs it at once, and the body returns Unit without
 * suspending.
 */
package app.fetch2;

import kotlin.ResultKt;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import api.ApiService;

import kotlin.coroutines.Continuation;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.CartRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FetchItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData $liveData;
    public final String $name;
    public final String $key;
    public final AppViewModel this$0;

    /**
     * Arguments come as key then name, the reverse of the field declarations; create passes them
     * back in this same order.
     */
    public FetchItemCoroutine(MutableLiveData mutableLiveData, AppViewModel appViewModel, String key, String name, Continuation continuation) {
        super(2, continuation);
        this.$liveData = mutableLiveData;
        this.this$0 = appViewModel;
        this.$key = key;
        this.$name = name;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String key = $key;
        String name = $name;
        return new FetchItemCoroutine($liveData, this$0, key, name, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchItemCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DataResult errorResult;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CartRepository cartRepository = this.this$0.repo.getValue();
        String key = this.$key;
        String name = this.$name;
        // Throws NullPointerException when the repository value is null, before any request is
        // made.
        cartRepository.getClass();
        Object service = BaseRepository.createService(ApiService.class);
        errorResult = BaseRepository.toErrorResult(((ApiService) service).fetchItem(key, name));

        // postValue works from a background thread; LiveData hands the value to observers on the
        // main thread.
        this.$liveData.postValue(errorResult);

        return Unit.INSTANCE;
    }
}
