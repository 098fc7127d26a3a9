/*
 * Fetches a flag from the remote API for a key and an enabled value, and publishes the wrapped
 * reply to a LiveData. create copies the captured liveData, holder, key and enabled into a new
 * task bound to a completion, invoke builds one and runs its body at once, and invokeSuspend makes
 * the request and posts the DataResult.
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

public final class FlagFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData liveData;
    public final SubscriptionViewModel holder;
    public final String key;
    public final Boolean enabled;

    public FlagFetchTask(MutableLiveData liveData, SubscriptionViewModel holder, String key, Boolean enabled, Continuation continuation) {
        // Arity 2 matches Function2: a CoroutineScope receiver and the completion.
        super(2, continuation);
        this.liveData = liveData;
        this.holder = holder;
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        String key = this.key;
        Boolean enabled = this.enabled;
        return new FlagFetchTask(liveData, holder, key, enabled, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The casts throw ClassCastException unless value is a CoroutineScope and completion a
        // Continuation.
        FlagFetchTask task = (FlagFetchTask) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // No step here suspends, so the body always ends in one pass and returns Unit.
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // getClass() is called only for its side effect: it throws NullPointerException if the
        // repository value is null, before any request is made.
        holder.repository.getValue().getClass();
        RemoteApi remoteApi = BaseRepository.createService(RemoteApi.class);
        // The access token is read on each run, not captured when the task is built.
        String token = MainApplication.restClient.getAccessToken(null);
        Boolean enabled = this.enabled;
        DataResult dataResult = BaseRepository.toErrorResult(remoteApi.fetchFlag(token, key, enabled));
        // postValue may be called off the main thread; if several values are posted before the
        // main thread runs, only the last is delivered.
        liveData.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
