/*
 * Fetches the shopping banners from the CMS service and posts the wrapped response to the caller's
 * LiveData. invoke creates a fresh instance bound to the continuation and runs the body straight
 * away, because no call in it suspends. postValue is used, so the body can run on any thread.
 */
package app.remote.fetch;

import kotlin.ResultKt;

import kotlin.Unit;

import app.api.CmsApi;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableLiveData result;
    public final RepositoryViewModel viewModel;

    public SettingsLoadCoroutine(MutableLiveData result, RepositoryViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.viewModel = viewModel;
    }

    /**
     * Copies the target LiveData and view model into a new instance for the continuation. The
     * value argument is ignored.
     */
    public final Continuation create(Object value, Continuation continuation) {

        return new SettingsLoadCoroutine(this.result, this.viewModel, continuation);
    }

    /**
     * invokeSuspend finishes in one step, so its return value is dropped and invoke always returns
     * Unit.
     */
    public final Object invoke(Object scope, Object continuation) {

        SettingsLoadCoroutine coroutine = (SettingsLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object previousResult) {

        // A failure carried by the previous Result is rethrown before the request.
        ResultKt.throwOnFailure(previousResult);
        // Calling getClass on a null repository throws a NullPointerException.
        this.viewModel.repository.getClass();
        // The banner request runs synchronously inside the body, and toErrorResult wraps its
        // outcome before the response is posted.
        DataResult response = BaseRepository.toErrorResult(BaseRepository.createService(CmsApi.class).getShoppingBanners());
        // The cart launches this on the IO dispatcher, so the result is posted to the main thread.
        result.postValue(response);
        return Unit.INSTANCE;
    }
}
