/*
 * Coroutine body that asks the MFA service to send a verification code again and hands the outcome
 * to a LiveData the caller owns. The three captured strings go, in constructor order, into a
 * ResendMFACodeRequest. create copies them unchanged to each new continuation. invokeSuspend
 * builds the request, calls the service and posts the result in one pass with no suspension point.
 * No access token is attached to this call.
 */
package app.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import androidx.lifecycle.MutableLiveData;
import app.api.MfaApi;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import eu.galdarex.bgrouplibrary.data.login.ResendMFACodeRequest;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sends a resend-MFA-code request and posts the DataResult to $result.
 */
public final class ResendMfaCodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $deliveryMethod;
    public final MutableLiveData $result;
    public final String $sessionId;
    public final String sessionId;
    public final MfaViewModel this$0;

    public ResendMfaCodeCoroutine(MutableLiveData mutableLiveData, MfaViewModel owner, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.$result = mutableLiveData;
        this.this$0 = owner;
        // The three strings map to sessionId, $sessionId and $deliveryMethod in that order, which
        // is also the order the request constructor receives them, so swapping arguments here
        // changes the request without any error.
        this.sessionId = str;
        this.$sessionId = str2;
        this.$deliveryMethod = str3;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ResendMfaCodeCoroutine(this.$result, this.this$0, this.sessionId, this.$sessionId, this.$deliveryMethod, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResendMfaCodeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume before anything is sent.
        ResultKt.throwOnFailure($result);
        MfaViewModel mfaViewModel = this.this$0;
        mfaViewModel.repository.getClass();

        ResendMFACodeRequest resendMFACodeRequest = new ResendMFACodeRequest(this.sessionId, this.$sessionId, this.$deliveryMethod);
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(MfaApi.class).resendMfaCode(resendMFACodeRequest));
        this.$result.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
