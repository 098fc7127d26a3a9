/*
 * Requests one item by key from the remote API and hands the wrapped result to a LiveData. create
 * clones the task with a new completion, invoke runs that clone's body straight away with Unit,
 * and invokeSuspend obtains a service and token, calls fetchItem, converts the reply through
 * toErrorResult and posts it.
 */
package app.repository.tasks;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import app.api.RemoteApi;
import app.common.MainApplication;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ItemFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData liveData;
    public final SubscriptionViewModel holder;
    public final String key;

    public ItemFetchTask(MutableLiveData liveData, SubscriptionViewModel holder, String key, Continuation continuation) {
        super(2, continuation);
        this.liveData = liveData;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SubscriptionViewModel viewModel = holder;
        String key = this.key;
        return new ItemFetchTask(liveData, viewModel, key, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The casts throw ClassCastException unless value is a CoroutineScope and completion a
        // Continuation.
        ItemFetchTask task = (ItemFetchTask) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Nothing here suspends, so the body always completes in one pass and returns Unit.
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // repositoryOf(holder) is evaluated and getClass() called on it so a null repository
        // raises NullPointerException before the network call.
        SubscriptionViewModel.repositoryOf(holder).getClass();
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(RemoteApi.class).fetchItem(MainApplication.restClient.getAccessToken(null), key));
        // Using postValue rather than setValue lets this run on a worker thread; several posts
        // made before the main thread runs collapse to the last one.
        liveData.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
