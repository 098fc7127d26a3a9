package app.remote.fetch;

import result.ResultUtils;

import core.Unit2;

import app.api.CmsApi;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import app.coroutines3.SuspendLambda2;
import app.coroutines2.Continuation2;
import app.coroutine.CoroutineSingletons;

import functions.Function2;

import scope.CoroutineScope;

public final class AppVersionCheckCoroutine extends SuspendLambda2 implements Function2 {
    public final AppVersionDTO appVersion;
    public final MutableLiveData result;
    public final RepositoryViewModel viewModel;

    public AppVersionCheckCoroutine(RepositoryViewModel repositoryViewModel, AppVersionDTO appVersionDTO, MutableLiveData mutableLiveData, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = repositoryViewModel;
        this.appVersion = appVersionDTO;
        this.result = mutableLiveData;
    }

    public final Continuation2 create(Object value, Continuation2 continuation) {

        return new AppVersionCheckCoroutine(this.viewModel, this.appVersion, this.result, continuation);
    }

    public final Object invoke(Object scope, Object continuation) {

        // Each call runs a fresh copy that keeps appVersion and result from the original.
        AppVersionCheckCoroutine coroutine = (AppVersionCheckCoroutine) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit2 unit = Unit2.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Sends appVersion to getNewAppFeatures and publishes the same response to both the view
     * model's liveData and result.
     */
    public final Object invokeSuspend(Object previousResult) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(previousResult);
        // Throws NullPointerException when repository is null; the value itself is unused.
        this.viewModel.repository.getClass();
        DataResult response = BaseRepository.toErrorResult(((CmsApi) BaseRepository.createService(CmsApi.class)).getNewAppFeatures(this.appVersion));
        // Both setValue calls must run on the main thread, and observers of liveData are notified
        // before those of result.
        viewModel.liveData.setValue(response);
        result.setValue(response);
        return Unit2.INSTANCE;
    }
}
