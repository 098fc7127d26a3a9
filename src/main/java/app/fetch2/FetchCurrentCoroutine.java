/*
 * Runs one fetch as a coroutine body. It gets an ApiService from BaseRepository.createService and
 * calls fetchAll. It passes the reply to BaseRepository.toErrorResult and posts the resulting
 * DataResult to the captured MutableLiveData. invoke builds a fresh copy through create and runs
 * invokeSuspend on it at once.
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

public final class FetchCurrentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData $liveData;
    public final AppViewModel this$0;

    public FetchCurrentCoroutine(MutableLiveData mutableLiveData, AppViewModel appViewModel, Continuation continuation) {
        super(2, continuation);
        this.$liveData = mutableLiveData;
        this.this$0 = appViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Ignores value; the copy keeps the captured LiveData and view model and takes the new
        // continuation.
        return new FetchCurrentCoroutine($liveData, this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchCurrentCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DataResult errorResult;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with.
        ResultKt.throwOnFailure(result);
        CartRepository cartRepository = this.this$0.repo.getValue();
        // getClass() throws NullPointerException when the repository value is null, stopping
        // before any request is made.
        cartRepository.getClass();
        Object service = BaseRepository.createService(ApiService.class);
        errorResult = BaseRepository.toErrorResult(((ApiService) service).fetchAll());

        // postValue works from a background thread; LiveData hands the value to observers on the
        // main thread.
        this.$liveData.postValue(errorResult);

        // This always returns Unit.INSTANCE and never COROUTINE_SUSPENDED, so the request finishes within
        // one call.
        return Unit.INSTANCE;
    }
}
