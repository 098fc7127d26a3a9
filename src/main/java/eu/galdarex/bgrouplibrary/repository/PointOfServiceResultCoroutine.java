/*
 * Coroutine body that maps the captured call to an error DataResult and posts it to the captured
 * LiveData. invoke goes through create to obtain an instance tied to the supplied continuation and
 * then calls invokeSuspend directly. The body contains no suspension, so it always ends in that
 * first run.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import retrofit2.Call;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class PointOfServiceResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData liveData;
    public final InvoiceRepository repository;
    public final Call response;

    public PointOfServiceResultCoroutine(MutableLiveData liveData, InvoiceRepository repository, Call response, Continuation continuation) {
        super(2, continuation);
        this.liveData = liveData;
        this.repository = repository;
        this.response = response;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        InvoiceRepository repository = this.repository;
        Call response = this.response;
        return new PointOfServiceResultCoroutine(this.liveData, repository, response, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PointOfServiceResultCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume result is rethrown, which skips the post below.
        ResultKt.throwOnFailure(result);
        DataResult errorResult = BaseRepository.toErrorResult(this.response);
        // postValue queues the result for the main thread, so this body may run on any thread.
        this.liveData.postValue(errorResult);
        return Unit.INSTANCE;
    }
}
