/*
 * Coroutine body that sends a new one-time password for the current user to the user service and
 * hands the outcome to a LiveData the caller owns. create rebinds the captured LiveData, view
 * model and password string to each new continuation. invokeSuspend wraps the string in a
 * QueryUserOneTimePasswordUpdate, calls the service with the access token read at that moment, and
 * posts the DataResult in one pass with no suspension point.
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
import eu.galdarex.bgrouplibrary.data.query.QueryUserOneTimePasswordUpdate;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetOneTimePasswordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $resetOneTimePassword;
    public final MutableLiveData $result;
    public final UserDataViewModel this$0;

    public ResetOneTimePasswordCoroutine(MutableLiveData mutableLiveData, UserDataViewModel owner, String str, Continuation continuation) {
        super(2, continuation);
        this.$result = mutableLiveData;
        this.this$0 = owner;
        this.$resetOneTimePassword = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ResetOneTimePasswordCoroutine(this.$result, this.this$0, this.$resetOneTimePassword, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetOneTimePasswordCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, before the request is built.
        ResultKt.throwOnFailure($result);
        UserDataViewModel userDataViewModel = this.this$0;
        // Throws NullPointerException if the owner's repository is null, ahead of any network
        // call.
        userDataViewModel.repository.getClass();

        QueryUserOneTimePasswordUpdate queryUserOneTimePasswordUpdate = new QueryUserOneTimePasswordUpdate(this.$resetOneTimePassword);
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(UserApi.class).updateOneTimePassword(MainApplication.restClient.getAccessToken(null), queryUserOneTimePasswordUpdate));
        // postValue lets this run on a worker thread; observers receive the value later on the
        // main thread.
        this.$result.postValue(dataResult);

        return Unit.INSTANCE;
    }
}
