package app.remote.fetch;

import result.ResultUtils;

import core.Unit2;

import app.api.CmsApi;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import app.coroutines3.SuspendLambda2;
import app.coroutines2.Continuation2;

import functions.Function2;

import scope.CoroutineScope;

public final class SettingsLoadCoroutine extends SuspendLambda2 implements Function2 {

    public final MutableLiveData result;
    public final RepositoryViewModel viewModel;

    public SettingsLoadCoroutine(MutableLiveData result, RepositoryViewModel viewModel, Continuation2 continuation) {
        super(2, continuation);
        this.result = result;
        this.viewModel = viewModel;
    }

    public final Continuation2 create(Object value, Continuation2 continuation) {

        return new SettingsLoadCoroutine(this.result, this.viewModel, continuation);
    }

    public final Object invoke(Object scope, Object continuation) {

        // Each call runs a fresh copy, so one instance can be launched more than once.
        SettingsLoadCoroutine coroutine = (SettingsLoadCoroutine) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit2 unit = Unit2.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object previousResult) {

        ResultUtils.throwOnFailure(previousResult);
        // Throws NullPointerException when repository is null; the value itself is unused.
        this.viewModel.repository.getClass();
        DataResult response = BaseRepository.toErrorResult(((CmsApi) BaseRepository.createService(CmsApi.class)).getShoppingBanners());
        // setValue must run on the main thread, so this coroutine needs a main dispatcher.
        result.setValue(response);
        return Unit2.INSTANCE;
    }
}
