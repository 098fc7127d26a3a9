/*
 * Runs a query for a key within a scope against the remote API and posts the resulting DataResult
 * to a LiveData. create copies the captured liveData, holder, key and scope into a task tied to a
 * new completion; invoke creates one and executes its body immediately, returning Unit.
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

public final class QueryFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData liveData;
    public final SubscriptionViewModel holder;
    public final String key;
    public final String scope;

    public QueryFetchTask(MutableLiveData liveData, SubscriptionViewModel holder, String key, String scope, Continuation continuation) {
        // 2 is the arity: receiver scope plus completion, matching Function2.
        super(2, continuation);
        this.liveData = liveData;
        this.holder = holder;
        this.key = key;
        this.scope = scope;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        String key = this.key;
        String scope = this.scope;
        return new QueryFetchTask(liveData, holder, key, scope, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The casts throw ClassCastException unless value is a CoroutineScope and completion a
        // Continuation.
        QueryFetchTask task = (QueryFetchTask) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Nothing in this body suspends, so it always finishes in one pass and returns Unit.
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming Result is rethrown here, so the request is never sent.
        ResultKt.throwOnFailure(result);
        // Calling getClass() on repositoryOf(holder) throws NullPointerException when it is null,
        // stopping before the request.
        SubscriptionViewModel.repositoryOf(holder).getClass();
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(RemoteApi.class).fetchQuery(MainApplication.restClient.getAccessToken(null), key, scope));
        // postValue works from any thread, queueing delivery to the main thread.
        liveData.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
