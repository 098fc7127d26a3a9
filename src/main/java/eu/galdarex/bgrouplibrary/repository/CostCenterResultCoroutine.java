package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import continuations.Continuation2;
import app.coroutines3.SuspendLambda2;
import functions.Function2;
import app.coroutine.CoroutineSingletons;
import lang.Unit2;
import responses.ResponseData;
import results.ResultUtils;
import scopes.CoroutineScope;

/**
 * Coroutine body that converts the stored response into an error result for the live data. It
 * never suspends.
 */
public final class CostCenterResultCoroutine extends SuspendLambda2 implements Function2 {
    public final MutableLiveData liveData;
    public final InvoiceRepository repository;
    public final ResponseData response;

    public CostCenterResultCoroutine(MutableLiveData liveData, InvoiceRepository repository, ResponseData response, Continuation2 continuation) {
        super(2, continuation);
        this.liveData = liveData;
        this.repository = repository;
        this.response = response;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        InvoiceRepository repository = this.repository;
        ResponseData response = this.response;
        // create copies the live data, repository and response, so each invocation runs on a fresh
        // instance.
        return new CostCenterResultCoroutine(this.liveData, repository, response, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a fresh instance and runs its body to completion at once, resuming with
        // Unit.
        return ((CostCenterResultCoroutine) this.create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before the live data is touched.
        ResultUtils.throwOnFailure(result);
        DataResult errorResult = BaseRepository.toErrorResult(this.response);
        this.liveData.i(errorResult);
        return Unit2.INSTANCE;
    }
}
