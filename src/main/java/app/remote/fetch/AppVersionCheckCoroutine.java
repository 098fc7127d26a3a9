/*
 * A coroutine body that sends the given app version to the CMS service and publishes the response.
 * The same response goes to two places: the view model's shared liveData and the caller's result.
 * invoke builds a fresh instance bound to the supplied continuation and runs it straight away. The
 * request itself makes no suspending call, so the whole body finishes in a single step.
 */
package app.remote.fetch;

import kotlin.ResultKt;

import kotlin.Unit;

import app.api.CmsApi;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AppVersionCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppVersionDTO appVersion;
    public final MutableLiveData result;
    public final RepositoryViewModel viewModel;

    public AppVersionCheckCoroutine(RepositoryViewModel repositoryViewModel, AppVersionDTO appVersionDTO, MutableLiveData mutableLiveData, Continuation continuation) {
        super(2, continuation);
        this.viewModel = repositoryViewModel;
        this.appVersion = appVersionDTO;
        this.result = mutableLiveData;
    }

    /**
     * Copies the captured view model, version and target LiveData into an instance tied to the new
     * continuation. The value argument is not used.
     */
    public final Continuation create(Object value, Continuation continuation) {

        return new AppVersionCheckCoroutine(this.viewModel, this.appVersion, this.result, continuation);
    }

    /**
     * The return value of invokeSuspend is thrown away and Unit is always returned. This is
     * acceptable because the body never suspends.
     */
    public final Object invoke(Object scope, Object continuation) {

        AppVersionCheckCoroutine coroutine = (AppVersionCheckCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object previousResult) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the previous step's result holds a failure, it is rethrown here, before any request
        // is made.
        ResultKt.throwOnFailure(previousResult);
        // Calling getClass on a null repository throws a NullPointerException, so the call fails
        // before any network work starts.
        this.viewModel.repository.getClass();
        // The service call is synchronous, and its outcome passes through toErrorResult before it
        // is published.
        DataResult response = BaseRepository.toErrorResult(BaseRepository.createService(CmsApi.class).getNewAppFeatures(this.appVersion));
        // setValue is LiveData's main-thread setter, so this body has to run on the main thread.
        // The shared liveData is updated before the caller's result.
        viewModel.liveData.setValue(response);
        result.setValue(response);
        return Unit.INSTANCE;
    }
}
