/*
 * Coroutine body that switches multi-factor authentication on or off for the current user. create
 * binds the captured LiveData, view model and flag to a new continuation. invokeSuspend performs
 * the whole call in one pass with no suspension point, so the request runs on whatever thread the
 * launching scope uses.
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
 * Sends the MFA on/off flag with the current token and posts the DataResult to $result.
 */
public final class SetMfaEnabledCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $isEnabled;
    public final MutableLiveData $result;
    public final UserDataViewModel this$0;

    public SetMfaEnabledCoroutine(MutableLiveData mutableLiveData, UserDataViewModel owner, boolean isEnabled, Continuation continuation) {
        super(2, continuation);
        this.$result = mutableLiveData;
        this.this$0 = owner;
        this.$isEnabled = isEnabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SetMfaEnabledCoroutine(this.$result, this.this$0, this.$isEnabled, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetMfaEnabledCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume so no request is sent.
        ResultKt.throwOnFailure($result);
        UserDataViewModel userDataViewModel = this.this$0;
        // Throws NullPointerException if the owner's repository is null, before the token is read.
        userDataViewModel.repository.getClass();

        String token = MainApplication.restClient.getAccessToken(null);
        // The flag is passed as-is; true and false both go through this same call.
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(UserApi.class).setMfaEnabled(token, this.$isEnabled));
        this.$result.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
