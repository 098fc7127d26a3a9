/*
 * Coroutine body that changes the current user's password through the user service and hands the
 * outcome to a LiveData the caller owns. create copies the captured LiveData, view model and both
 * password strings to a new continuation. invokeSuspend packs the old and new password into a
 * QueryUserPasswordUpdate, sends it with the access token read at that moment, and posts the
 * DataResult in one pass with no suspension point.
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
import eu.galdarex.bgrouplibrary.data.query.QueryUserPasswordUpdate;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdatePasswordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $newPassword;
    public final String $oldPassword;
    public final MutableLiveData $result;
    public final UserDataViewModel this$0;

    public UpdatePasswordCoroutine(MutableLiveData liveDataResult, UserDataViewModel owner, String oldPassword, String newPassword, Continuation completion) {
        super(2, completion);
        this.$result = liveDataResult;
        this.this$0 = owner;
        // Old and new password keep separate fields, and create passes them in the same order, so
        // the request always receives the old one first and the new one second.
        this.$oldPassword = oldPassword;
        this.$newPassword = newPassword;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new UpdatePasswordCoroutine(this.$result, this.this$0, this.$oldPassword, this.$newPassword, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdatePasswordCoroutine)create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume before any password is sent.
        ResultKt.throwOnFailure($result);
        UserDataViewModel userDataViewModel = this.this$0;
        // Throws NullPointerException if the owner's repository is null.
        userDataViewModel.repository.getClass();

        QueryUserPasswordUpdate queryUserPasswordUpdate = new QueryUserPasswordUpdate(this.$oldPassword, this.$newPassword);
        DataResult dataResult = BaseRepository.toErrorResult(BaseRepository.createService(UserApi.class).updatePassword(MainApplication.restClient.getAccessToken(null), queryUserPasswordUpdate));
        this.$result.postValue(dataResult);
        return Unit.INSTANCE;
    }
}
