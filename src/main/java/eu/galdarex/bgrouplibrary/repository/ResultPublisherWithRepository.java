/*
 * Builds an error DataResult from a retrofit Call through BaseRepository.toErrorResult and posts
 * it to a LiveData. Its fields and body are the same as ResultPublisher's. create makes a fresh
 * copy tied to the supplied continuation, and invoke runs that copy's invokeSuspend directly,
 * completing without suspension.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import retrofit2.Call;

public final class ResultPublisherWithRepository extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData liveData;
    public final ReorderTileRepository repository;
    public final Call response;

    public ResultPublisherWithRepository(final MutableLiveData liveData, final ReorderTileRepository repository, final Call response, final Continuation continuation) {
        super(2, continuation);
        this.liveData = liveData;
        this.repository = repository;
        this.response = response;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation)
    {
        return new ResultPublisherWithRepository(this.liveData, this.repository, this.response, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2)
    {
        return ((ResultPublisherWithRepository) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result)
    {
        final Object boltResult = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried by a failed result before the error is built.
        kotlin.ResultKt.throwOnFailure(result);
        final DataResult errorResult = BaseRepository.toErrorResult(this.response);
        // Posting rather than setting lets observers be notified on the main thread, whatever
        // thread runs this body.
        this.liveData.postValue(errorResult);
        return Unit.INSTANCE;
    }
}
