/*
 * Coroutine body that fetches the user tied to the current access token through the user service
 * and hands the outcome to a LiveData the caller owns. The coroutine runtime calls create to bind
 * the captured LiveData and view model to a new continuation, then invokeSuspend does the whole
 * request in one pass with no suspension point. Posting rather than setting the value lets it run
 * off the main thread.
 */
package app.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import androidx.lifecycle.MutableLiveData;
import api.UserApi;
import app.common.MainApplication;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the user with the current token and posts the DataResult to $result.
 */
public final class LoadUserCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData $result;
    public final UserDataViewModel this$0;

    public LoadUserCoroutine(MutableLiveData mutableLiveData, UserDataViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.$result = mutableLiveData;
        this.this$0 = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadUserCoroutine(this.$result, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadUserCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no request is made.
        ResultKt.throwOnFailure($result);
        UserDataViewModel userDataViewModel = this.this$0;
        // getClass throws NullPointerException when the owner's repository is null, stopping
        // before any network work.
        userDataViewModel.repository.getClass();

        String token = MainApplication.restClient.getAccessToken(null);
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(UserApi.class).loadUser(token));
        this.$result.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
