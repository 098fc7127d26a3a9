package app.viewmodel;

import result.ResultUtils;
import core.Unit2;
import androidx.lifecycle.K_2;
import api.UserApi;
import app.common.MainApplication;
import app.coroutine.CoroutineSingletons;
import app.coroutines2.Continuation2;
import app.coroutines3.SuspendLambda2;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import function.Function2;
import scope.CoroutineScope;

/**
 * Loads the user with the current token and passes the DataResult to $result.i.
 */
public final class LoadUserCoroutine extends SuspendLambda2 implements Function2 {
    public final K_2 $result;
    public final UserDataViewModel this$0;

    public LoadUserCoroutine(K_2 mutableLiveData, UserDataViewModel owner, Continuation2 continuation) {
        super(2, continuation);
        this.$result = mutableLiveData;
        this.this$0 = owner;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // Each create call yields a new instance with the same captured values.
        return new LoadUserCoroutine(this.$result, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadUserCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.check($result);
        UserDataViewModel userDataViewModel = this.this$0;
        // Throws NullPointerException if repository is null; the value itself is not used.
        userDataViewModel.repository.getClass();

        // The token is read when the body runs, not when the coroutine is created.
        String token = MainApplication.restClient.getToken(null);
        DataResult dataResult = BaseRepository.toErrorResult(((UserApi) BaseRepository.createService(UserApi.class)).loadUser(token));
        this.$result.i(dataResult);
        return Unit2.INSTANCE;
    }
}
